/*
 * Plain holder of a QQ sign-in's tokens, filled through setters and read back through getters with
 * no checks. expiresIn is kept as text, so a caller has to parse it first; for example, "7776000"
 * parses to 90 days.
 */
package com.dalvevo.third.bean;

/**
 * A signed-in QQ user as QqProxy hands it over; expiresIn is in seconds.
 */
public class QqUser {
    private String openid;
    private String accessToken;
    private String payToken;
    private String expiresIn;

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

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
