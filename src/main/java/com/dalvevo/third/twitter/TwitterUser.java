package com.dalvevo.third.twitter;

/**
 * A Twitter session as TwitterApi reads it: the user's id and name, OAuth token and secret.
 */
public class TwitterUser {
    private final String userId;
    private final String accessToken;
    private final String secret;
    private final String name;

    TwitterUser(String userId, String accessToken, String secret, String name) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.secret = secret;
        this.name = name;
    }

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
}
