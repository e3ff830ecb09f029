package com.dalvevo.common.feature.splash.manager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

/**
 * 开屏资源辅助类
 */
public class UiHelper {

    private static final String TAG = "UiHelper";

    /**
     * Id of the resource of that name and type in the app's package; 0 when there is none.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return ResourceUtil.getIdByName(context, name, type);
    }

    /**
     * Name of the splash resource of a kind: "img" gives the drawable e_splash_img, "video" the
     * raw e_splash_video. A game ships its own under the same name.
     */
    public static String getResName(Context context, String kind) {
        return "e_splash_" + kind;
    }

    /**
     * A meta-data value of the application in the manifest; null when it is not there.
     */
    public static String getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "getValue: " + key, e);
            return null;
        }
    }
}
