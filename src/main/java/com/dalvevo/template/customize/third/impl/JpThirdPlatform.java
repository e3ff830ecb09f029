/*
 * Adapts JpEntrance social-account binding and its bind check to the SDK callbacks. Each method
 * first returns silently on a null callback and fails with a message on a null activity. Otherwise
 * it relays the library's success or failure result to the matching callback method unchanged.
 */
package com.dalvevo.template.customize.third.impl;

import android.app.Activity;

import com.dalvevo.common.login.contract.BindCallback;
import com.dalvevo.common.login.contract.CheckBindCallback;
import com.dalvevo.jp.JpEntrance;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.template.customize.third.IThirdPlatform;
import com.dalvevo.util.LogUtil;

public class JpThirdPlatform implements IThirdPlatform {
    private static final String TAG = "JpThirdPlatform";

    @Override
    public void bindThirdPlatform(Activity activity, final EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "bindThirdPlatform: Called!");
        // Checked first because the activity-null branch below reports through the callback.
        if (callback == null) {
            LogUtil.w(TAG, "bindThirdPlatform: callback is null");
            return;
        }
        // A null activity is reported as a failure rather than passed on to the library.
        if (activity == null) {
            LogUtil.w(TAG, "bindThirdPlatform: activity is null");
            callback.onFailed("activity is null");
            return;
        }
        JpEntrance.bindSocialAccount(activity, new BindCallback() {
            @Override
            public void bindSuccess(String account, String accountId) {
                // Account and account id are passed through exactly as the library gives them.
                callback.onSuccess(account, accountId);
            }

            @Override
            public void bindFailed(String errMsg) {
                // The library's error text is forwarded without change.
                callback.onFailed(errMsg);
            }
        });

    }

    @Override
    public void checkThirdPlatform(Activity activity, final EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "checkHasBindThirdPlatform: Called!");
        if (callback == null) {
            LogUtil.w(TAG, "checkHasBindThirdPlatform: callback is null");
            return;
        }
        // As in bindThirdPlatform, a null activity ends in onFailed instead of a library call.
        if (activity == null) {
            LogUtil.w(TAG, "checkRealName: activity is null");
            callback.onFailed("checkHasBindThirdPlatform is null");
            return;
        }
        JpEntrance.checkHasBindThirdPlatform(activity, new CheckBindCallback() {
            @Override
            public void onSuccess(boolean result) {
                // The boolean from the library is forwarded as is; this class does not interpret
                // it.
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String message) {
                // Failure messages from the library reach the caller unchanged.
                callback.onFailed(message);
            }
        });
    }
}
