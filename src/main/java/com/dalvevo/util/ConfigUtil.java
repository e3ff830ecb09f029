package com.dalvevo.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The SDK's settings. Each is a string resource of the SDK's config (res/values/e_config.xml),
 * which a game overrides with a resource of the same name. Language, referrer and platform can
 * also be set at run time: a set value is kept in "esdk.db" and read before the resource.
 */
public class ConfigUtil {
    private static final String TAG = "ConfigUtil";
    private static final String FILE_NAME = "esdk.db";
    private static final String SDK_LANGUAGE = StringUtil.mix("sdkLanguage");
    private static final String REFERRER = StringUtil.mix("referrer");
    private static final String PLATFORM = StringUtil.mix("platform");

    public static String getRegion(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_region");
    }

    public static String getGameCode(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_game_code");
    }

    public static String getAppkey(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_app_key");
    }

    public static String getAppPlatform(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_app_platform");
    }

    public static String getAdvertiser(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_advertiser");
    }

    public static String getPartner(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_partner");
    }

    public static String getPlatform(Context context) {
        return getSetOrDefault(context, PLATFORM, "e_config_platform");
    }

    public static void setPlatform(Context context, String platform) {
        LogUtil.i(TAG, "setPlatform: " + platform);
        SPUtil.putString(context, FILE_NAME, PLATFORM, platform);
    }

    public static String getSdkLanguage(Context context) {
        return getSetOrDefault(context, SDK_LANGUAGE, "e_config_language");
    }

    public static void setSdkLanguage(Context context, String language) {
        LogUtil.i(TAG, "setSdkLanguage: " + language);
        SPUtil.putString(context, FILE_NAME, SDK_LANGUAGE, language);
    }

    /**
     * The install referrer once it has been looked up; "" before.
     */
    public static String getReferrer(Context context) {
        String referrer = SPUtil.getString(context, FILE_NAME, REFERRER);
        return referrer == null ? "" : referrer;
    }

    public static void setReferrer(Context context, String referrer) {
        SPUtil.putString(context, FILE_NAME, REFERRER, referrer);
    }

    private static String getSetOrDefault(Context context, String key, String resName) {
        String value = SPUtil.getString(context, FILE_NAME, key);
        if (TextUtils.isEmpty(value)) {
            return ResourceUtil.getStringByName(context, resName);
        }
        return value;
    }
}
