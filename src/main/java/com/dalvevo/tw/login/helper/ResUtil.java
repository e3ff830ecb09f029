/*
 * Looks up drawables and strings by resource name, trying a language-specific variant first and
 * then the plain name. The language comes from ConfigUtil.getSdkLanguage. Traditional Chinese, or
 * an empty language, uses the plain name directly.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.ResourceUtil;

public class ResUtil {
    private static final String LANGUAGE_ZH_HK = "zh_HK";
    private static final String LANGUAGE_ZH_TW = "zh_TW";
    private static final String UNDERLINE = "_";

    /**
     * 获取drawable
     *
     * @param context 上下文
     * @param name    资源名称
     * @return drawable id
     */
    public static int getDrawableId(Context context, String name) {
        // A null context or empty name returns 0 without any lookup.
        if (context == null) {
            return 0;
        }
        if (TextUtils.isEmpty(name)) {
            return 0;
        }

        String lang = ConfigUtil.getSdkLanguage(context);
        int resId = 0;
        if (!isTraditionalChinese(lang)) {
            // The language is appended as a lower-cased suffix. For example, "logo" with "en_US"
            // tries "logo_en_us", and falls back to "logo" when that gives 0.
            resId = ResourceUtil.getDrawableIdByName(context, name + UNDERLINE + lang.toLowerCase());
        }
        if (resId == 0) {
            resId = ResourceUtil.getDrawableIdByName(context, name);
        }
        return resId;
    }

    /**
     * 获取string
     *
     * @param context 上下文
     * @param name    资源名称
     * @return 资源String
     */
    public static String getString(Context context, String name) {
        // A null context or empty name returns "" without any lookup.
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String lang = ConfigUtil.getSdkLanguage(context);
        String resString = "";
        if (!isTraditionalChinese(lang)) {
            // Unlike drawables, strings use the language as a prefix. For example,
            // "e_twui4_default_icon" with "en_US" tries "en_us_e_twui4_default_icon" before the
            // plain name.
            resString = ResourceUtil.getStringByName(context, lang.toLowerCase() + UNDERLINE + name);
        }
        if (TextUtils.isEmpty(resString)) {
            resString = ResourceUtil.getStringByName(context, name);
        }
        return resString;
    }


    public static boolean isTraditionalChinese(Context context) {
        String lang = ConfigUtil.getSdkLanguage(context);
        return isTraditionalChinese(lang);
    }

    /**
     * Empty or null counts as Traditional Chinese, so toLowerCase in the callers never sees a null
     * language. The comparison ignores case, so "ZH_tw" also matches.
     */
    private static boolean isTraditionalChinese(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return true;
        }
        return LANGUAGE_ZH_HK.equalsIgnoreCase(lang) || LANGUAGE_ZH_TW.equalsIgnoreCase(lang);
    }
}
