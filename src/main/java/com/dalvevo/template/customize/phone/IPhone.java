/*
 * One region's phone binding, chosen and kept by PhoneTemplate, which forwards each call that has
 * a non-null activity; results come back as EsdkPhoneCallback codes.
 */
package com.dalvevo.template.customize.phone;

import android.app.Activity;

/**
 * 手机绑定
 */
public interface IPhone {

    /**
     * Called from the game's onResume, where an implementation can pick up the result of a bind
     * page it opened.
     */
    void onResume(Activity activity);

    void phoneBind(Activity activity, String userId, EsdkPhoneCallback callback);

    void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode,
                                       EsdkPhoneCallback callback);

    void phoneCheck(Activity activity, String userId, EsdkPhoneCallback callback);

    void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback);
}
