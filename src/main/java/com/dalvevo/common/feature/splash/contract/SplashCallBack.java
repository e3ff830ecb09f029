/*
 * Told when the splash begins and when it is over.
 */
package com.dalvevo.common.feature.splash.contract;

/**
 * 开屏回调
 */
public interface SplashCallBack {

    void onEndSplash();

    void onStartSplash();
}
