package com.dalvevo.third.tstore;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

/**
 * Reports a fixed version string and whether ONE store billing is configured for this app.
 */
public class TstoreManager {

    private static final String TAG = "TstoreManager";

    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }

    /**
     * True when the app's ONE store public key e_config_tstore_public_key is set; an empty key or
     * the text "null" counts as unset. A null activity gives false.
     */
    public static boolean isAvailable(Activity activity) {
        if (activity == null) {
            LogUtil.w(TAG, "isAvailable : activity == null");
            return false;
        }
        String key = ResourceUtil.getStringByName(activity, "e_config_tstore_public_key");
        return !(TextUtils.isEmpty(key) || "null".equalsIgnoreCase(key));
    }
}
