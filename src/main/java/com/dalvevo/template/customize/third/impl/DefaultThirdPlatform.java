/*
 * Fallback third-platform implementation that fails both bind and check straight away with a fixed
 * message through onFailed. It does nothing when the callback is null.
 */
package com.dalvevo.template.customize.third.impl;

import android.app.Activity;

import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.template.customize.third.IThirdPlatform;

public class DefaultThirdPlatform implements IThirdPlatform {
    private static final String TAG = "DefaultThirdPlatform";
    /**
     * The same text is sent for both operations, so callers cannot tell them apart by message.
     */
    private static final String ERROR = "Target class implements 'IThirdPlatform' was not support!";

    @Override
    public void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        if (callback != null) {
            callback.onFailed(ERROR);
        }
    }

    @Override
    public void checkThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        if (callback != null) {
            // No onSuccess is ever called from this class.
            callback.onFailed(ERROR);
        }
    }
}
