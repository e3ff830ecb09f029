package com.dalvevo.common.pf.bean;

/**
 * Reply of v2/gift_getGiftSerial.shtml: code "1000" with the serial the user has just claimed.
 */
public class GiftSerial {
    private String code;
    private String message;
    private String serial;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSerial() {
        return serial;
    }
}
