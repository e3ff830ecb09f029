package com.talnora.interfaces.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.ResourceUtil;

/**
 * The older facade's settings, string resources a game overrides (res/values/channel_config.xml
 * holds the defaults).
 */
public class EfunConfigUtil {

    /**
     * The market: "HT" (TW), "AE", "KR", "GB" or "JP"; "" when unset, never null.
     */
    public static String getMarketCodeConfig(Context context) {
        return ResourceUtil.getStringByName(context, "efunMarketCode").toUpperCase();
    }

    /**
     * The pay channel name, "efun" when unset.
     */
    public static String getChannelPayFrom(Context context) {
        String payFrom = ResourceUtil.getStringByName(context, "efunChannelPayForm");
        return TextUtils.isEmpty(payFrom) ? "efun" : payFrom;
    }

    public static boolean isAutoLogin(Context context) {
        return "Y".equalsIgnoreCase(ResourceUtil.getStringByName(context, "efunIsAutoLogin"));
    }

    public static boolean isFirebase(Context context) {
        return "Y".equalsIgnoreCase(ResourceUtil.getStringByName(context, "efunIsFirebase"));
    }

    /**
     * EFUN_VIOLATION other than "NO".
     */
    public static boolean isViolation(Context context) {
        return !"NO".equalsIgnoreCase(ResourceUtil.getStringByName(context, "EFUN_VIOLATION"));
    }
}
