package com.dalvevo.common.pf.bean;

/**
 * Reply of v2/gift_handleGiftStatus.shtml: result is the number of claimed gifts not yet seen.
 */
public class GiftHandleGiftStatus {
    private String code;
    private int result;

    public String getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }
}
