/*
 * AnimManager calls this as a splash animation starts and after it ends.
 */
package com.dalvevo.common.feature.splash.contract;

/**
 * 开屏动画回调
 */
public interface AnimCallBack {

    void onEndAnim();

    void onStartAnim();
}
