/*
 * Carries the splash settings a game hands in: the kind of splash, its animation, and the activity
 * class to start afterwards. Every field starts null and changes only through its setter.
 */
package com.dalvevo.common.feature.splash.manager.bean;

import com.dalvevo.common.feature.splash.manager.util.AnimType;
import com.dalvevo.common.feature.splash.manager.util.SplashType;

/**
 * 开屏配置：类型、动画，以及开屏Activity结束后启动的游戏Activity。
 */
public class SplashEntity {

    /**
     * Stays null until setGameClass runs.
     */
    private Class<?> gameClass;
    private SplashType splashType;
    private AnimType animType;

    public AnimType getAnimType() {
        return animType;
    }

    public Class<?> getGameClass() {
        return gameClass;
    }

    public SplashType getSplashType() {
        return splashType;
    }

    public void setAnimType(AnimType animType) {
        this.animType = animType;
    }

    public void setGameClass(Class<?> gameClass) {
        this.gameClass = gameClass;
    }

    public void setSplashType(SplashType splashType) {
        this.splashType = splashType;
    }
}
