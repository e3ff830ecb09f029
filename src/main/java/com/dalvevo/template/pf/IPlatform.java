/*
 * Platform module contract: create, pause, resume and destroy are named after an activity's
 * lifecycle steps, and module opens one EsdkPlatformModule kind and reports through its callback.
 */
package com.dalvevo.template.pf;

import android.app.Activity;

import com.dalvevo.common.pf.PlatformCallback;

/**
 * 平台模块
 */
public interface IPlatform {

    void create(Activity activity);

    void destroy(Activity activity);

    void module(Activity activity, EsdkPlatformModule type, PlatformCallback.ModuleCallback callback);

    void pause(Activity activity);

    void resume(Activity activity);
}
