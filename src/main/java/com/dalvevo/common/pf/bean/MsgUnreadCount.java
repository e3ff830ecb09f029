/*
 * Holds the unread message counts, split into three kinds, as parsed from JSON.
 */
package com.dalvevo.common.pf.bean;

/**
 * Reply of v2/msg_getUnreadCount.shtml: unread events, guides and notices.
 */
public class MsgUnreadCount {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Each count is an int, so a count left out of the reply stays at 0. An empty result gives 0 +
     * 0 + 0 unread.
     */
    public static class ResultBean {
        private int event;
        private int guide;
        private int notice;

        public int getEvent() {
            return event;
        }

        public int getGuide() {
            return guide;
        }

        public int getNotice() {
            return notice;
        }
    }
}
