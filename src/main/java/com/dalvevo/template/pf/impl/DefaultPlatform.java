/*
 * Placeholder IPlatform that PlatformTemplate falls back to when the region matches no channel or
 * when creating a channel platform fails; every method logs a warning.
 */
package com.dalvevo.template.pf.impl;

import android.app.Activity;

import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.template.pf.EsdkPlatformModule;
import com.dalvevo.template.pf.IPlatform;
import com.dalvevo.util.LogUtil;

/**
 * 默认 平台实现。用户未能取到渠道信息时 使用 。
 */
public class DefaultPlatform implements IPlatform {

    private static final String TAG = DefaultPlatform.class.getSimpleName();
    private static final String ERROR = "Target class implements 'IPlatform' was not support!";

    @Override
    public void create(Activity activity) {
        LogUtil.i(TAG, "create: Called!");
        LogUtil.w(TAG, "create: " + ERROR);
    }

    @Override
    public void destroy(Activity activity) {
        LogUtil.i(TAG, "destroy: Called!");
        LogUtil.w(TAG, "destroy: " + ERROR);
    }

    @Override
    public void pause(Activity activity) {
        LogUtil.i(TAG, "pause: Called!");
        LogUtil.w(TAG, "pause: " + ERROR);
    }

    @Override
    public void resume(Activity activity) {
        LogUtil.i(TAG, "resume: Called!");
        LogUtil.w(TAG, "resume: " + ERROR);
    }

    @Override
    public void module(Activity activity, EsdkPlatformModule type, PlatformCallback.ModuleCallback callback) {
        LogUtil.i(TAG, "module: Called!");
        LogUtil.w(TAG, "module: " + ERROR);

        // Only module has a callback to answer, so a non-null one receives onError with the fixed
        // unsupported message. The AE and TW platforms, by contrast, never call it.
        if (null != callback) {
            callback.onError(ERROR);
        }
    }
}
