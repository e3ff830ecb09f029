/*
 * Carries the login the game's server verified; EfunSDK copies its user id, timestamp and sign
 * into the shared UserInfo, where EfunLoginHelper.fetchLoginReponse reads them back.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The login the game's server has verified, handed back by EfunSDK.efunSecurityPassBackSDK.
 */
public class EfunLoginAuthEntity {
    private final String userId;
    private final String timestamp;
    private final String expired;
    private final String sign;
    private final String accessToken;
    private final String event;

    /**
     * Expired is the third argument here but comes after the token in setLoginInfo; all six are
     * Strings, so a wrong order still compiles.
     */
    public EfunLoginAuthEntity(String userId, String timestamp, String expired, String sign, String accessToken, String event) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.expired = expired;
        this.sign = sign;
        this.accessToken = accessToken;
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExpired() {
        return expired;
    }

    public String getSign() {
        return sign;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEvent() {
        return event;
    }
}
