package com.talnora.platform.login.comm.bean;

/**
 * The stored login as EfunLoginHelper.paresLoginResult reads it; a value missing from it is null.
 */
public class LoginParameters {
    private String userId;
    private String timestamp;
    private String sign;
    private String loginType;
    private String thirdPlateId;
    private String userIconUrl;

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }
}
