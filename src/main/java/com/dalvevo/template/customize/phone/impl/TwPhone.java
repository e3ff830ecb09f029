/*
 * Handles phone binding in two ways. One opens a personal page through TwEntrance and re-checks
 * the bind state when that page closes. The other is a code flow: sendVerificationCode requests a
 * code for a number, then phoneBindWithVerificationCode binds that number to the logged-in user
 * using the code and the login access token. Remote result code "1000" maps to 4 and any other
 * code maps to 5. The state check maps to 1 (bound), 2 (not bound) or 0 (failure). The class holds
 * no state between calls.
 */
package com.dalvevo.template.customize.phone.impl;

import android.app.Activity;

import com.dalvevo.common.feature.phone.PhoneBindCallback;
import com.dalvevo.common.feature.phone.PhoneHelper;
import com.dalvevo.common.feature.phone.PhoneStateCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.IPhone;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.LogUtil;

public class TwPhone implements IPhone {

    private static final String TAG = "TwPhone";

    @Override
    public void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume: Called");
    }

    @Override
    public void phoneBind(final Activity activity,final String userId,final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        // The result is known only after the user closes the page, at which point the state is
        // checked with the caller's userId.
        TwEntrance.startPersonPage(activity, new OnPageCloseCallBack() {
            @Override
            public void callBack() {
                LogUtil.i(TAG, "startPersonPage: callBack!");
                phoneCheck(activity , userId , callback);
            }
        });
    }


    @Override
    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");

        //获取登录验证信息
        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        // Binding needs the user id and access token from login, so without login info it fails
        // with code 5.
        if (loginAuthEntity == null) {
            LogUtil.i(TAG , "phoneBindWithVerificationCode: Failed to Bind Phone before Login!");
            if (callback != null) {
                callback.onResult(5 , "Failed to Bind Phone before Login");
            }
            return;
        }

        //使用验证码验证绑定
        PhoneHelper.bindPhoneWithUid(activity, loginAuthEntity.getUserId(), phoneNumber, verificationCode, loginAuthEntity.getAccessToken(), new PhoneBindCallback() {
            @Override
            public void onResult(String resultCode, String message) {
                LogUtil.i(TAG, "bindPhoneByVcode onResult: " + resultCode + " , " + message);
                // Any result other than exactly "1000", including null, counts as failure: "1000"
                // gives 4 and "2001" gives 5.
                if ("1000".equals(resultCode)) {
                    callback.onResult(4, message);
                } else {
                    callback.onResult(5, message);
                }
            }
        });
    }

    @Override
    public void phoneCheck(Activity activity,String userId,final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        // With no callback the lookup is skipped entirely.
        if (callback == null) {
            return;
        }
        // Activity and userId go to PhoneHelper unvalidated.
        PhoneHelper.checkPhoneStateByUserId(activity, userId, new PhoneStateCallback() {
            @Override
            public void checkFail(String message) {
                callback.onResult(0 , message);
            }

            @Override
            public void isAuthPhone(boolean isPhoneAuth) {
                if (isPhoneAuth) {
                    callback.onResult(1, "Phone is Auth");
                } else {
                    callback.onResult(2,"Phone is not Auth");
                }
            }
        });
    }

    @Override
    public void sendVerificationCode(Activity activity, String phoneNumber, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "SendVerificationCode: Called");
        // Only requests the code; binding happens in a later phoneBindWithVerificationCode call
        // with the code the user received.
        PhoneHelper.getVerifyCodeAuthPhone(activity, phoneNumber, new PhoneBindCallback() {
            @Override
            public void onResult(String resultCode, String message) {
                LogUtil.i(TAG, "SendVerificationCode onResult: " + resultCode + " , " + message);
                // The same "1000" to 4 mapping as for binding applies; every other result code
                // gives 5.
                if ("1000".equals(resultCode)) {
                    callback.onResult(4, message);
                } else {
                    callback.onResult(5, message);
                }
            }
        });
    }

}
