/*
 * Thin wrapper over SPUtil that keeps every value in the single preference file "esdkTw.db". Each
 * method ignores an empty key or null context: saves do nothing, and reads return "", false, 0 or
 * 0L.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.SPUtil;

public class SpUtil {
    private static final String EFUN_FILE = "esdkTw.db";

    public static void save(Context context, String key, String value) {
        if(TextUtils.isEmpty(key) || context == null){
            return ;
        }
        SPUtil.putString(context, EFUN_FILE, key, value);
    }

    /**
     * Also turns a null or empty stored value into "", so callers can use TextUtils.isEmpty or
     * equals without null checks.
     */
    public static String get(Context context, String key) {
        if(TextUtils.isEmpty(key) || context == null){
            return "";
        }
        String result = SPUtil.getString(context,EFUN_FILE,key);
        if(TextUtils.isEmpty(result)){
            return "";
        }
        return result;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if(TextUtils.isEmpty(key) || context == null){
            return ;
        }
        SPUtil.putBoolean(context, EFUN_FILE, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        if(TextUtils.isEmpty(key) || context == null){
            return false;
        }
        return SPUtil.getBoolean(context,EFUN_FILE,key);
    }

    public static void saveInteger(Context context, String key, int value) {
        if(TextUtils.isEmpty(key) || context == null){
            return ;
        }
        SPUtil.putInt(context, EFUN_FILE, key, value);
    }

    public static int getInteger(Context context, String key) {
        if(TextUtils.isEmpty(key) || context == null){
            return 0;
        }
        // Any exception from the read is printed and turned into 0, the same value as a missing
        // key.
        try {
            return Integer.valueOf(SPUtil.getInt(context,EFUN_FILE,key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void saveLong (Context context, String key, Long value) {
        if(TextUtils.isEmpty(key) || context == null){
            return ;
        }
        SPUtil.putLong(context, EFUN_FILE, key, value);
    }

    public static Long getLong(Context context, String key) {
        if(TextUtils.isEmpty(key) || context == null){
            return Long.valueOf(0);
        }
        // Unlike the guard branch, this returns whatever SPUtil.getLong gives, without conversion.
        return SPUtil.getLong(context,EFUN_FILE,key);
    }
}
