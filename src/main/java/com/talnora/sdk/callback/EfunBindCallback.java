package com.talnora.sdk.callback;

/**
 * Result of EfunSDK.efunBind. The codes are the login implementation's: for the TW phone bind
 * 1 = bound, 2 = not bound, 3 = the bind page was closed, 4 = code sent / bound by code, 5 = failed.
 */
public interface EfunBindCallback {
    void onBindResult(int resultCode, String response);
}
