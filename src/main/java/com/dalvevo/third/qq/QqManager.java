package com.dalvevo.third.qq;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

/**
 * Reports fixed version strings and whether QQ is configured for this app.
 */
public class QqManager {

    private static final String TAG = "QqManager";

    private static final String VERSION = "1.0.0";
    private static final String SDK_VERSION = "3.5.0";

    public static String getVersion() {
        return VERSION;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * True when the QQ app id e_config_qq_app_id is set; an empty id or the text "null" counts as
     * unset. A null context gives false.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        }
        String appId = ResourceUtil.getStringByName(context, "e_config_qq_app_id");
        return !(TextUtils.isEmpty(appId) || "null".equalsIgnoreCase(appId));
    }
}
