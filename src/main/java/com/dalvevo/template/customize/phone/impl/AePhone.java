/*
 * Implements phone binding through a web view opened by AeEntrance, then checks the bind state
 * once the user returns to the activity. phoneBind takes the user id, timestamp and sign from the
 * current login info. Only when the view actually opens does it store the callback and user id and
 * raise a flag. onResume consumes that flag and runs phoneCheck, which asks PhoneHelper for the
 * state and maps it to codes 1 (bound), 2 (not bound) or 0 (failure). The verification-code
 * methods report 5 at once.
 */
package com.dalvevo.template.customize.phone.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.ae.AeEntrance;
import com.dalvevo.common.feature.phone.PhoneHelper;
import com.dalvevo.common.feature.phone.PhoneStateCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.IPhone;
import com.dalvevo.util.LogUtil;

public class AePhone implements IPhone {

    private static final String TAG = "AePhone";

    private EsdkPhoneCallback mPhoneCallback;
    /**
     * Set only after the bind view opened successfully, and cleared on the next onResume, so the
     * follow-up check runs once per opening.
     */
    private boolean mCustomTabsOpened = false;
    private String mUserId;

    @Override
    public void onResume(Activity activity) {
        if (mCustomTabsOpened) {
            LogUtil.i(TAG, "onResume: 从customtab中返回");
            // Cleared before the check so that later resumes of the activity do not repeat it.
            mCustomTabsOpened = false;
            phoneCheck(activity, mUserId, mPhoneCallback);
        }
    }

    @Override
    public void phoneBind(final Activity activity,final String userId,final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");

        //获取登录验证信息
        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        // Without login info there is no user id, timestamp or sign to pass to the view, so the
        // call fails with code 0.
        if (loginAuthEntity == null) {
            LogUtil.w(TAG, "phoneBind: loginInfo is null");
            if (callback != null) {
                callback.onResult(0, "loginInfo is null");
            }
            return;
        }

        //打开web页面
        boolean openResult = AeEntrance.showPhoneBindView(activity,loginAuthEntity.getUserId(),loginAuthEntity.getTimestamp(),loginAuthEntity.getSign());
        // If opening fails, the stored callback, user id and flag keep whatever values they had
        // before.
        if (openResult) {
            mCustomTabsOpened = true;
            mPhoneCallback = callback;
            // Stores the logged-in user's id rather than the userId argument, so the later check
            // runs for the current account.
            mUserId = loginAuthEntity.getUserId();
        } else {
            if (callback != null) {
                callback.onResult(0 , "error while show phone bind view");
            }
        }
    }

    @Override
    public void sendVerificationCode(Activity activity, String phoneNumber, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "SendVerificationCode: Called");
        // Code 5 marks an operation this implementation does not offer.
        if (callback != null) {
            callback.onResult(5 ,"AE NOT SUPPORT");
        }
    }

    @Override
    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");
        if (callback != null) {
            callback.onResult(5,"AE NOT SUPPORT");
        }
    }

    @Override
    public void phoneCheck(Activity activity, String userId, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        // With no callback there is nobody to report to, so the state lookup is skipped.
        if (callback == null) {
            return;
        }

        // A null activity also takes this branch and gets the same "userId is empty" message.
        if (activity == null || TextUtils.isEmpty(userId)) {
            callback.onResult(0 , "userId is empty");
            return;
        }

        PhoneHelper.checkPhoneStateByUserId(activity, userId, new PhoneStateCallback() {
            @Override
            public void checkFail(String message) {
                callback.onResult(0 , message);
            }

            @Override
            public void isAuthPhone(boolean isPhoneAuth) {
                // For example, a bound phone yields onResult(1, "Phone is Auth").
                if (isPhoneAuth) {
                    callback.onResult(1, "Phone is Auth");
                } else {
                    callback.onResult(2,"Phone is not Auth");
                }
            }
        });
    }

}
