package com.dalvevo.third.bean;

/**
 * A signed-in Twitter user as TwitterProxy hands it over, with the user's OAuth token and
 * secret.
 */
public class TwitterUser {
    private String userId;
    private String accessToken;
    private String secret;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public String getName() {
        return name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setName(String name) {
        this.name = name;
    }
}
