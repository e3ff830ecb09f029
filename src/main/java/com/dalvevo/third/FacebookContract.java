package com.dalvevo.third;

import com.dalvevo.third.bean.FacebookUser;

/**
 * Callbacks of FacebookProxy.
 */
public class FacebookContract {

    public interface LoginCallback {
        void onSuccess(FacebookUser user);

        void onFail(String message);
    }

    /**
     * onSuccess receives the post id, which may be empty.
     */
    public interface ShareCallback {
        void onSuccess(String postId);

        void onFail(String message);
    }
}
