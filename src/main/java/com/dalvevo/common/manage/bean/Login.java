package com.dalvevo.common.manage.bean;

import java.util.List;

/**
 * 登录相关的开关
 */

public class Login {
    /**
     * logintype : [{"order":"1","logintype":"facebook","type":"0"},
     * {"order":"2","logintype":"google","type":"0"},
     * {"order":"3","logintype":"mobile","type":"1"},
     * {"order":"4","logintype":"guest","type":"0"},
     * {"order":"5","logintype":"email","type":"0"},
     * {"order":"6","logintype":"line","type":"0"}]
     * userSwitchEnable : 1   //切換用戶開關
     * autoLoginPopup : true   //開關 (是否显示登录选择界面)
     */

    private String userSwitchEnable;
    /**
     * Switches stay as the strings sent: userSwitchEnable as "1"-style text and autoLoginPopup as
     * "true"/"false" text. Callers must compare strings, not booleans.
     */
    private String autoLoginPopup;
    /**
     * Arrives in server order; order is a number, so it sorts as one.
     */
    private List<LogintypeBean> logintype;

    public String getAutoLoginPopup() {
        return autoLoginPopup;
    }

    public List<LogintypeBean> getLogintype() {
        return logintype;
    }

    public String getUserSwitchEnable() {
        return userSwitchEnable;
    }

    public void setAutoLoginPopup(String autoLoginPopup) {
        this.autoLoginPopup = autoLoginPopup;
    }

    public void setLogintype(List<LogintypeBean> logintype) {
        this.logintype = logintype;
    }

    public void setUserSwitchEnable(String userSwitchEnable) {
        this.userSwitchEnable = userSwitchEnable;
    }


    /**
     * One login method entry. logintype and type are text, type kept exactly as sent.
     */
    public static class LogintypeBean {
        /**
         * order : 1   //由小到大顺序
         * logintype : facebook     //登录方式
         * type : 0
         */

        private int order;
        private String logintype;
        private String type;

        public String getLogintype() {
            return logintype;
        }

        public int getOrder() {
            return order;
        }

        public String getType() {
            return type;
        }

        public void setLogintype(String logintype) {
            this.logintype = logintype;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
