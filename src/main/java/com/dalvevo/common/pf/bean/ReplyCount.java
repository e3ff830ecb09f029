package com.dalvevo.common.pf.bean;

/**
 * Reply of v2/cs_checkReplyCount.shtml: how many customer service replies are unread.
 */
public class ReplyCount {
    private String code;
    private int count;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }
}
