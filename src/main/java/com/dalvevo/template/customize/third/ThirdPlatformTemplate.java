/*
 * Static entry point that picks a third-platform implementation on each call and forwards bind or
 * check requests to it. create returns JpThirdPlatform when the configured region is "JP". It
 * returns DefaultThirdPlatform for any other region, or when building the JP one throws an
 * Exception or NoClassDefFoundError, so callers always receive an instance. No instance is cached;
 * every request builds a new one.
 */
package com.dalvevo.template.customize.third;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.jp.JpEntrance;
import com.dalvevo.template.customize.third.impl.DefaultThirdPlatform;
import com.dalvevo.template.customize.third.impl.JpThirdPlatform;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

public class ThirdPlatformTemplate {
    private static final String TAG = "ThirdPlatformTemplate";

    private static IThirdPlatform create(Context context) {
        LogUtil.i(TAG, "create: Called!");
        IThirdPlatform iThirdPlatform;
        try {
            if ("JP".equals(ConfigUtil.getRegion(context))) {
                // Calling JpEntrance here means a missing JP library fails at this point, before
                // the JP implementation is built.
                LogUtil.d(TAG, "jp version: " + JpEntrance.version());
                iThirdPlatform = new JpThirdPlatform();
            } else {
                iThirdPlatform = new DefaultThirdPlatform();
            }
        } catch (NoClassDefFoundError ncdfE) {
            iThirdPlatform = new DefaultThirdPlatform();
            LogUtil.e(TAG, "create: NoClassDefFoundError " + ncdfE.getMessage());
        } catch (Exception e) {
            iThirdPlatform = new DefaultThirdPlatform();
            LogUtil.e(TAG, "create: Exception" , e);
        }
        return iThirdPlatform;
    }

    public static void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "bindThirdPlatform: Called!");
        // With a null activity nothing is done and the callback is not invoked.
        if (activity != null) {
            IThirdPlatform IThirdPlatform = create(activity);
            IThirdPlatform.bindThirdPlatform(activity, callback);
        }
    }

    public static void checkHasBindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "checkHasBindThirdPlatform: Called!");
        if (activity != null) {
            // The region is read again on every call, so a change in configuration takes effect on
            // the next request.
            IThirdPlatform IThirdPlatform = create(activity);
            IThirdPlatform.checkThirdPlatform(activity, callback);
        }
    }
}
