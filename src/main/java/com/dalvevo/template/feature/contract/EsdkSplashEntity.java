/*
 * Game-facing splash settings that toSplashEntity copies into the common module's SplashEntity.
 * The splash type and animation are fixed at construction. The game activity to start afterwards
 * is set separately through setGameClass.
 */
package com.dalvevo.template.feature.contract;

import com.dalvevo.common.feature.splash.manager.bean.SplashEntity;
import com.dalvevo.common.feature.splash.manager.util.AnimType;
import com.dalvevo.common.feature.splash.manager.util.SplashType;

/**
 * 欢迎页配置：类型（图片或视频）与动画。
 */
public class EsdkSplashEntity {

    private final SplashType splashType;
    private final AnimType animType;
    /**
     * Null until setGameClass is called; toSplashEntity copies it as it stands, so set it before
     * building.
     */
    private Class<?> gameClass;

    public EsdkSplashEntity(SplashType splashType, AnimType animType) {
        this.splashType = splashType;
        this.animType = animType;
    }

    /**
     * The game's activity that the splash launcher (SplashActivity) starts after an entity given to
     * FeatureTemplate.initSplash.
     */
    public void setGameClass(Class<?> gameClass) {
        this.gameClass = gameClass;
    }

    /**
     * Each call builds a fresh SplashEntity from the current field values.
     */
    public SplashEntity toSplashEntity() {
        SplashEntity entity = new SplashEntity();
        entity.setGameClass(gameClass);
        entity.setSplashType(splashType);
        entity.setAnimType(animType);
        return entity;
    }
}
