/*
 * Gates Twitter login and sharing behind a static status that the first isAvailable call resolves
 * by running init, which checks TwitterManager and then initialises TwitterApi. login and share
 * both need an Activity and wrap the SDK callbacks. They report failures to the caller as plain
 * strings, and login converts the SDK user into the project's TwitterUser bean.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalvevo.third.twitter.TwitterApi;
import com.dalvevo.third.twitter.TwitterCallback;
import com.dalvevo.third.twitter.TwitterManager;
import com.dalvevo.third.twitter.TwitterUser;
import com.dalvevo.util.LogUtil;

public class TwitterProxy {
    private static final String TAG = "TwitterProxy";
    private static final String SDK_INVALID_MSG = "Twitter SDK is not available";         // SDK可用性错误信息

    /**
     * NULL until an init with a non-null context finishes, then OPEN or CLOSE; isAvailable runs
     * init only while it is NULL.
     */
    private static Status mTwitterStatus = Status.NULL;       // SDK状态

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        if (context == null) {
            LogUtil.w(TAG, "init: context is null");
            return;
        }
        // Stays false when TwitterManager throws, so TwitterApi.init below is skipped after any
        // failed check.
        boolean isAvailable = false;
        try {
            LogUtil.d(TAG, "version: " + TwitterManager.getVersion());
            LogUtil.d(TAG, "sdk version: " + TwitterManager.getSdkVersion());
            isAvailable = TwitterManager.isAvailable(context);
            if (isAvailable) {
                mTwitterStatus = Status.OPEN;
            } else {
                mTwitterStatus = Status.CLOSE;
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
        } finally {
            // The catch paths leave the status unassigned; this turns it into CLOSE, so
            // isAvailable does not repeat the failed check.
            if (Status.NULL.equals(mTwitterStatus)) {
                mTwitterStatus = Status.CLOSE;
            }
        }
        LogUtil.d(TAG, "mTwitterStatus: " + mTwitterStatus);

        if (isAvailable) {
            TwitterApi.init(context);
        } else {
            LogUtil.w(TAG, "init: " + SDK_INVALID_MSG);
        }
    }

    /**
     * SDK是否可用
     *
     * @param context
     * @return
     */
    public static boolean isAvailable(Context context) {
        LogUtil.i(TAG, "isAvailable: Called!");
        if (context == null) {
            LogUtil.w(TAG, "isAvailable: context is null");
            return false;
        }
        if (Status.NULL.equals(mTwitterStatus)) {
            init(context);
        }
        return Status.OPEN.equals(mTwitterStatus);
    }

    /**
     * 授权登录
     *
     * @param context
     * @param callback
     */
    public static void login(Context context, final TwitterContract.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        // May run the lazy init. Unlike the QQ wrapper, failures carry only a message, here
        // SDK_INVALID_MSG, and are sent only to a non-null callback.
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "login: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.onFail(SDK_INVALID_MSG);
            }
            return;
        }
        // With no callback the SDK login is not started, since its result would have no receiver.
        if (callback == null) {
            LogUtil.w(TAG, "login: callback is null");
            return;
        }
        // context must be an Activity here. isAvailable accepts any Context, so a plain Context
        // passes the check and is then reported through onFail.
        if (!(context instanceof Activity)) {
            LogUtil.w(TAG, "login: context is not an Activity");
            callback.onFail("context is not an Activity");
            return;
        }
        TwitterApi.login((Activity) context, new TwitterCallback.LoginCallback() {
            @Override
            public void onFail(String error) {
                LogUtil.w(TAG, "onFail: " + error);
                callback.onFail(error);
            }

            @Override
            public void onSuccess(TwitterUser twitterUser) {
                // A success without a user is reported as a failure, so onSuccess is only called
                // with a filled bean.
                if (twitterUser == null) {
                    LogUtil.w(TAG, "onSuccess: user is null");
                    callback.onFail("user is null");
                    return;
                }
                // Copies id, token, secret and name from the SDK user into the bean, so callers
                // don't depend on the SDK's TwitterUser class.
                com.dalvevo.third.bean.TwitterUser user = new com.dalvevo.third.bean.TwitterUser();
                user.setUserId(twitterUser.getUserId());
                user.setAccessToken(twitterUser.getAccessToken());
                user.setSecret(twitterUser.getSecret());
                user.setName(twitterUser.getName());
                callback.onSuccess(user);
            }
        });
    }

    /**
     * 分享
     *
     * @param context
     * @param bitmap
     * @param text
     * @param url
     * @param callback
     */
    public static void share(Context context, Bitmap bitmap, String text, String url,
                             final TwitterContract.ShareCallback callback) {
        LogUtil.i(TAG, "share");
        // Availability is checked before the Activity test, so an unavailable SDK reports
        // SDK_INVALID_MSG even for a plain Context.
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "share: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.onFail(SDK_INVALID_MSG);
            }
            return;
        }
        // TwitterApi.share needs an Activity; a plain Context fails here and is reported only when
        // callback is non-null.
        if (!(context instanceof Activity)) {
            LogUtil.w(TAG, "share: context is not an Activity");
            if (callback != null) {
                callback.onFail("context is not an Activity");
            }
            return;
        }
        // callback may be null here, so each forwarder checks it; cancel, failure and success
        // messages are logged either way.
        TwitterApi.share((Activity) context, bitmap, text, url, new TwitterCallback.ShareCallback() {
            @Override
            public void onCanceled() {
                LogUtil.i(TAG, "share onCanceled");
                if (callback != null) {
                    callback.onCanceled();
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.i(TAG, "share onFail: " + error);
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onSuccess(String message) {
                LogUtil.i(TAG, "share onSuccess: " + message);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }
}
