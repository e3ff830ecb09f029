package com.dalvevo.common.pf.bean;

/**
 * Reply of v2/gift_getMaxCreatedTime.shtml: result is the creation time of the newest gift, in
 * epoch milliseconds.
 */
public class GiftMaxCreatedTime {
    private String code;
    private long result;

    public String getCode() {
        return code;
    }

    public long getResult() {
        return result;
    }
}
