/*
 * IMAGE or VIDEO, held by SplashEntity to pick the splash kind.
 */
package com.dalvevo.common.feature.splash.manager.util;

/**
 * 开屏类型：图片或视频
 */
public enum SplashType {
    IMAGE,
    VIDEO
}
