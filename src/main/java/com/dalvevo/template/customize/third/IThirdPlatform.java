/*
 * A region's third-party platform binding: binding reports through the bind callback, and checking
 * reports through the has-bind callback.
 */
package com.dalvevo.template.customize.third;

import android.app.Activity;

/**
 * 第三方平台绑定
 */
public interface IThirdPlatform {

    void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback);

    void checkThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback);
}
