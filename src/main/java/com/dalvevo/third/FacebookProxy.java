package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;

import androidx.activity.result.ActivityResultRegistryOwner;

import com.dalvevo.third.facebook.FbApi;
import com.dalvevo.util.LogUtil;

/**
 * Facebook login, logout and share for the SDK's screens and share channels.
 */
public class FacebookProxy {

    private static final String TAG = "FacebookProxy";

    /**
     * Facebook login needs an Activity that takes results through its result registry (a
     * ComponentActivity, as LoginActivity is); any other context fails through the callback.
     */
    public static void login(Context context, final FacebookContract.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        if (!(context instanceof ActivityResultRegistryOwner)) {
            callback.onFail("context is not an Activity");
            return;
        }
        FbApi.login((Activity) context, callback);
    }

    public static void logout(Context context) {
        LogUtil.i(TAG, "logout");
        FbApi.logout();
    }

    /**
     * Shares the photos at the local paths when the Facebook app can take them, else the link.
     */
    public static void share(Context context, String shareUrl, String[] sharePhotos,
                             FacebookContract.ShareCallback callback) {
        LogUtil.i(TAG, "share");
        FbApi.share(context, shareUrl, sharePhotos, callback);
    }
}
