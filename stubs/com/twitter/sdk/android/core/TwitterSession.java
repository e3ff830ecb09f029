// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterSession (twitter-core): a signed-in user and the
// user's OAuth token and secret.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final long userId;
    private final String userName;
    private final String token;
    private final String secret;

    public TwitterSession(long userId, String userName, String token, String secret) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.secret = secret;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
