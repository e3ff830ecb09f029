package com.dalvevo.tw.login.callback;

/**
 * Result of the image captcha dialog: the code the user typed, or a cancel.
 */
public interface CaptchaDialogCallback {
    void onSuccess(String code);

    void onCancel();
}
