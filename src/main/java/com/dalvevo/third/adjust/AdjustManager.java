/*
 * Reports whether Adjust is enabled for a context: the resource flag must be true and the app
 * token resource must be present.
 */
package com.dalvevo.third.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class AdjustManager {
    private final static String TAG = "AdjustManager";
    // version
    private final static String VERSION ="2.0.1";
    private final static String VERSION_ADJUST = "4.22.0";

    public static String getVersion() {
        return VERSION;
    }

    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        }
        boolean available = ResourceUtil.getBoolByName(context, "e_config_adjust_available");
        if (available) {
            String appToken = ResourceUtil.getStringByName(context, "e_config_adjust_app_token");
            // An empty token or the literal "null" in any case, for example "NULL", counts as
            // absent and yields false.
            return !(TextUtils.isEmpty(appToken) || "null".equalsIgnoreCase(appToken));
        }
        return false;
    }

}
