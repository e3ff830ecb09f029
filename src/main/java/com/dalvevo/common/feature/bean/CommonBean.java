package com.dalvevo.common.feature.bean;

/**
 * The common reply of the SDK's servers: {"code": ..., "message": ...}.
 */
public class CommonBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
