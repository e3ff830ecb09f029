package com.dalvevo.template.pf;

/**
 * 平台模块类型。No platform of this SDK shows a module on its own, so there is none to name.
 */
public enum EsdkPlatformModule {
}
