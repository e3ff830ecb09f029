package com.dalvevo.common.pf.bean;

/**
 * The plain platform reply {"code":..,"message":..}: a sent code, a bound account.
 */
public class CommonResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
