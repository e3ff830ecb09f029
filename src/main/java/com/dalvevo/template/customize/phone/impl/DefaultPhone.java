/*
 * Fallback phone implementation where each operation logs the shared ERROR text and reports it
 * with code 0, and onResume only logs.
 */
package com.dalvevo.template.customize.phone.impl;

import android.app.Activity;

import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.IPhone;
import com.dalvevo.util.LogUtil;

/**
 * Describe：实现IPhone接口的默认类，当前版本不支持绑定手机
 */
public class DefaultPhone implements IPhone {
    private static final String TAG = "DefaultPhone";
    /**
     * Used both as the warning logged and as the message passed to every callback.
     */
    private static final String ERROR = "Target class implements 'IPhone' was not support!";

    @Override
    public void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume: Called");
    }

    @Override
    public void phoneBind(Activity activity, String userId, EsdkPhoneCallback phoneCallback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        LogUtil.w(TAG, ERROR);
        // A null callback is accepted; the call then only logs.
        if (phoneCallback != null) {
            phoneCallback.onResult(0, ERROR);
        }
    }

    @Override
    public void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback phoneCallback) {
        LogUtil.i(TAG, "SendVerificationCode: Called");
        LogUtil.w(TAG, ERROR);
        // Code 0 is used here too, not a separate unsupported code, so callers see the same result
        // for every operation.
        if (phoneCallback != null) {
            phoneCallback.onResult(0, ERROR);
        }
    }

    @Override
    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, EsdkPhoneCallback phoneCallback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");
        LogUtil.w(TAG, ERROR);
        if (phoneCallback != null) {
            phoneCallback.onResult(0, ERROR);
        }
    }

    @Override
    public void phoneCheck(Activity activity, String userId, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        LogUtil.w(TAG, ERROR);
        // No state lookup is made; the answer is the fixed failure.
        if (callback != null) {
            callback.onResult(0, ERROR);
        }
    }

}
