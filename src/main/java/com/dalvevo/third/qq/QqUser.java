package com.dalvevo.third.qq;

/**
 * The QQ login answer: openid, access token, pay token and the token's lifetime in seconds.
 */
public class QqUser {
    private final String openid;
    private final String accessToken;
    private final String payToken;
    private final String expiresIn;

    QqUser(String openid, String accessToken, String payToken, String expiresIn) {
        this.openid = openid;
        this.accessToken = accessToken;
        this.payToken = payToken;
        this.expiresIn = expiresIn;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
