/*
 * Callback shapes for TwitterApi: login reports through LoginCallback, while share reports onFail
 * or onSuccess.
 */
package com.dalvevo.third.twitter;

/**
 * Callbacks of TwitterApi.
 */
public class TwitterCallback {

    public interface LoginCallback {
        void onFail(String error);

        void onSuccess(TwitterUser twitterUser);
    }

    public interface ShareCallback {
        void onCanceled();

        void onFail(String error);

        void onSuccess(String message);
    }
}
