package com.dalvevo.common.login.bean;

/**
 * The login server's reply: {"code":"e1000"|..,"message":..}; "e1000" is success.
 */
public class BaseResponse {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
