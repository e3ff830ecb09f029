/*
 * Reports fixed version strings and decides whether Firebase may be used. isAvailable requires a
 * non-null context, the boolean resource e_config_firebase_available, and then every string
 * resource named in isConfigAvailable.
 */
package com.dalvevo.third.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class FireManager {

    private static final String TAG = FireManager.class.getSimpleName();

    /**
     * Fixed strings, returned unchanged by getVersion and getSdkVersion.
     */
    private static final String VERSION = "3.0.1";
    private static final String SDK_VERSION = "19.0.2";

    public static String getVersion() {
        return VERSION;
    }
    
    public static String getSdkVersion() {
        return SDK_VERSION;
    }
    
    public static boolean isAvailable(Context context) {
        if (null == context) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        }
        // The flag is checked first, so a disabled flag never triggers the string lookups.
        boolean status = ResourceUtil.getBoolByName(context, "e_config_firebase_available");
        if (status) {
            return isConfigAvailable(context);
        } else {
            return false;
        }
    }

    // All required firebase config strings must be present and not "null"
    private static boolean isConfigAvailable(Context context) {
        String[] items = new String[] {
            "com.crashlytics.android.build_id",
            "default_web_client_id",
            "firebase_database_url",
            "gcm_defaultSenderId",
            "google_api_key",
            "google_app_id",
            "google_crash_reporting_api_key",
            "google_storage_bucket",
            "project_id"
        };
        // Entries are checked in array order, and the loop stops at the first bad one, whose name
        // is logged. Example: if google_api_key resolves to "NULL", the case-insensitive
        // comparison rejects it and the method returns false after five lookups.
        for (String item : items) {
            String value = ResourceUtil.getStringByName(context, item);
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                LogUtil.w(TAG, "firebase config is not available : " + item);
                return false;
            }
        }
        return true;
    }
}
