package com.dalvevo.tw.login.callback;

/**
 * Result of the behavior captcha page: the token it hands back, or a failure.
 */
public interface BehaviorDialogCallback {
    void onSuccess(String token);

    void onFailed();
}
