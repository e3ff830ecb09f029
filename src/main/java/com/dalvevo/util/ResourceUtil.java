package com.dalvevo.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK's settings and art can be
 * replaced by a game's resources of the same name.
 */
public class ResourceUtil {
    private static final String TAG = "ResourceUtil";

    /**
     * Returns 0 when there is no such resource.
     */
    public static int getIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableIdByName(Context context, String name) {
        return getIdByName(context, name, "drawable");
    }

    public static int getColorIdByName(Context context, String name) {
        return getIdByName(context, name, "color");
    }

    /**
     * Returns "" when there is no such string.
     */
    public static String getStringByName(Context context, String name) {
        int id = getIdByName(context, name, "string");
        if (id == 0) {
            LogUtil.w(TAG, "string not found: " + name);
            return "";
        }
        return context.getResources().getString(id);
    }

    /**
     * Returns false when there is no such bool.
     */
    public static boolean getBoolByName(Context context, String name) {
        int id = getIdByName(context, name, "bool");
        if (id == 0) {
            LogUtil.w(TAG, "bool not found: " + name);
            return false;
        }
        return context.getResources().getBoolean(id);
    }
}
