// Stand-in for the SDK's JP regional module entrance (com.dalvevo.jp.JpEntrance), which this build
// does not have: each call fails through the callback it is given.
package com.dalvevo.jp;

import android.app.Activity;
import android.util.Log;

import com.dalvevo.common.login.contract.BindCallback;
import com.dalvevo.common.login.contract.CheckBindCallback;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;

public class JpEntrance {

    private static final String TAG = "JpEntrance";
    private static final String ERROR = "JP module is not in this build";

    public static String version() {
        return "standin";
    }

    public static void bindSocialAccount(Activity activity, BindCallback callback) {
        Log.w(TAG, "bindSocialAccount: " + ERROR);
        callback.bindFailed(ERROR);
    }

    public static void checkHasBindThirdPlatform(Activity activity, CheckBindCallback callback) {
        Log.w(TAG, "checkHasBindThirdPlatform: " + ERROR);
        callback.onFailed(ERROR);
    }

    public static void pay(Activity activity, PayEntity entity, PayCallBack callback) {
        Log.w(TAG, "pay: " + ERROR);
        callback.onFail(ERROR);
    }
}
