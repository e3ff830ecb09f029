package com.dalvevo.common.login.bean;

import java.io.Serializable;

/**
 * The login the game has verified with its server, handed back to the SDK by loginAuth.
 */
public class LoginAuthBean implements Serializable {

    private final String userId;
    private final String timestamp;
    private final String sign;
    private final String accessToken;

    public LoginAuthBean(String userId, String timestamp, String sign, String accessToken) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.sign = sign;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
