package com.talnora.sdk.callback;

/**
 * Called when the page EfunSDK.efunOpenWebPage opened is finished with.
 */
public interface EfunWebviewCallback {
    void onFinish();
}
