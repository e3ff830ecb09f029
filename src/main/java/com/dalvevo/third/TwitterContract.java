/*
 * Callback interfaces for Twitter login and share: a user or a message on success, a message on
 * failure, and a separate cancel for share.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.TwitterUser;

/**
 * Callbacks of TwitterProxy.
 */
public class TwitterContract {

    public interface LoginCallback {
        void onFail(String message);

        void onSuccess(TwitterUser user);
    }

    public interface ShareCallback {
        void onCanceled();

        void onFail(String message);

        void onSuccess(String message);
    }
}
