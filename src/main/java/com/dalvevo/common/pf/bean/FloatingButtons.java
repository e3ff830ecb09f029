package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Reply of game_openFloatButton.shtml: code "1" and the floating menu's items. An item's type
 * picks its icon and action (newsandactivity, activity, person, cs, gift, purchase, fhide);
 * fullHidden "1" makes "fhide" hide the button fully instead of half.
 */
public class FloatingButtons {
    private String code;
    private List<ButtonsBean> buttons;

    public String getCode() {
        return code;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public static class ButtonsBean {
        private String type;
        private String name;
        private String fullHidden;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFullHidden() {
            return fullHidden;
        }
    }
}
