/*
 * Reports an unbind's outcome: a type and message, or an error.
 */
package com.talnora.sdk.callback;

/**
 * Result of EfunSDK.efunUnbindAccount.
 */
public interface EfunUnbindAccountCallback {
    void onUnbindSuccess(int type, String msg);

    void onUnbindFailed(String errMsg);
}
