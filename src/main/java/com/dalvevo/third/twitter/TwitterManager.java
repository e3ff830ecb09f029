package com.dalvevo.third.twitter;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

/**
 * Reports fixed version strings and whether Twitter is configured for this app.
 */
public class TwitterManager {

    private static final String TAG = "TwitterManager";

    private static final String VERSION = "1.0.0";
    private static final String SDK_VERSION = "3.3.0";

    public static String getVersion() {
        return VERSION;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * True when both the consumer key e_config_twitter_key and secret e_config_twitter_secret are
     * set; an empty value or the text "null" counts as unset. A null context gives false.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        }
        for (String name : new String[] {"e_config_twitter_key", "e_config_twitter_secret"}) {
            String value = ResourceUtil.getStringByName(context, name);
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                LogUtil.w(TAG, "twitter config is not available : " + name);
                return false;
            }
        }
        return true;
    }
}
