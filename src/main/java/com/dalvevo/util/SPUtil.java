/*
 * Reads and writes single values in a SharedPreferences file named by each caller, opening it in
 * private mode on every call through one helper. Each getter falls back to a fixed default when
 * the key is absent. Each putter saves with apply, so later reads see the change at once while the
 * disk write runs in the background.
 */
package com.dalvevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named SharedPreferences file (such as "esdk.db" or "config.db").
 */
public class SPUtil {

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is not stored.
     */
    public static String getString(Context context, String file, String key) {
        return sp(context, file).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String file, String key, String value) {
        // Removing the key instead of storing null keeps getString's null meaning "not stored".
        if (value == null) {
            sp(context, file).edit().remove(key).apply();
        } else {
            sp(context, file).edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // An absent key reads as false here and as 0 in getInt and getLong, so a stored default
        // can't be told apart from a missing key.
        return sp(context, file).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String file, String key) {
        return sp(context, file).getInt(key, 0);
    }

    public static void putInt(Context context, String file, String key, int value) {
        sp(context, file).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String file, String key) {
        return sp(context, file).getLong(key, 0L);
    }

    public static void putLong(Context context, String file, String key, long value) {
        sp(context, file).edit().putLong(key, value).apply();
    }
}
