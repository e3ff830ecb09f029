/*
 * Told when the splash page starts and again when it ends.
 */
package com.dalvevo.template.feature.contract;

/**
 * 欢迎页回调
 */
public interface EsdkSplashCallback {

    void onEndSplash();

    void onStartSplash();
}
