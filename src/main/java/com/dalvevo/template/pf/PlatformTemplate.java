/*
 * Static entry point for the platform module. On first use, any public method picks one IPlatform
 * implementation by region, caches it in a static field and delegates the call to it. Selection
 * reads the configured region and chooses AePlatform or TwPlatform on a match, and DefaultPlatform
 * otherwise or on failure. Because whichever method runs first fills the cache, callers need no
 * separate init step.
 */
package com.dalvevo.template.pf;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.ae.AeEntrance;
import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.template.feature.contract.EsdkRegion;
import com.dalvevo.template.pf.impl.AePlatform;
import com.dalvevo.template.pf.impl.DefaultPlatform;
import com.dalvevo.template.pf.impl.TwPlatform;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * 平台模块 模版方法 对外类。
 */
public class PlatformTemplate {

    private static final String TAG = PlatformTemplate.class.getSimpleName();

    /**
     * Set once and never reset, not even by destroyPlatform, so the implementation chosen first
     * stays for the rest of the process even if the region changes.
     */
    private static IPlatform mPlatform = null;

    private static IPlatform create(Context context) {
        LogUtil.i(TAG, "create: Called!");
        IPlatform platform;
        try {
            String channel = ConfigUtil.getRegion(context);
            if (EsdkRegion.AE.contains(channel)) {
                // Calling the channel's version() here loads that channel's classes. If the
                // channel library is not in the build, this throws NoClassDefFoundError and the
                // catch below falls back.
                LogUtil.d(TAG, "ae version: " + AeEntrance.version());
                platform = new AePlatform();
            } else if ("TW".equals(channel)) {
                LogUtil.d(TAG, "tw version: " + TwEntrance.version());
                platform = new TwPlatform();
            } else {
                platform = new DefaultPlatform();
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "create: NoClassDefFoundError " + e.getMessage());
            platform = new DefaultPlatform();
        } catch (Exception e) {
            LogUtil.e(TAG, "create: Exception", e);
            platform = new DefaultPlatform();
        }

        return platform;
    }

    /**
     * 销毁平台模块。
     */
    public static void destroyPlatform(Activity activity) {
        if (null == mPlatform) {
            mPlatform = create(activity);
        }

        mPlatform.destroy(activity);
    }

    /**
     * 暂停平台。
     */
    public static void pausePlatform(Activity activity) {
        if (null == mPlatform) {
            mPlatform = create(activity);
        }

        mPlatform.pause(activity);
    }

    /**
     * 恢复平台。
     */
    public static void resumePlatform(Activity activity) {
        if (null == mPlatform) {
            mPlatform = create(activity);
        }

        mPlatform.resume(activity);
    }

    /**
     * 显示模块。
     *
     * @param activity           {@link Activity}
     * @param platformModuleType {@link EsdkPlatformModule} 模块类型
     * @param moduleCallback     回调方法
     */
    public static void showModule(Activity activity, EsdkPlatformModule platformModuleType,
                                  PlatformCallback.ModuleCallback moduleCallback) {
        if (null == mPlatform) {
            mPlatform = create(activity);
        }

        mPlatform.module(activity, platformModuleType, moduleCallback);
    }

    /**
     * 显示平台。
     *
     * @param activity {@link Activity}
     */
    public static void showPlatform(Activity activity) {
        if (null == mPlatform) {
            mPlatform = create(activity);
        }

        mPlatform.create(activity);
    }
}
