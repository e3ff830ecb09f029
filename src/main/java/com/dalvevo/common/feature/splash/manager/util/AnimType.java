package com.dalvevo.common.feature.splash.manager.util;

/**
 * 开屏动画。The lower-cased name is the prefix of its anim resources: fade_in, fade_out.
 */
public enum AnimType {
    FADE
}
