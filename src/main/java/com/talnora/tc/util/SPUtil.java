/*
 * Reads and writes single typed values in the simple key-value store named "Efun.db" through
 * EfunDatabase. Every method first checks that the key is non-empty and the context is non-null.
 * When that check fails, reads return a default ("", false, 0 or 0L) and writes do nothing.
 */
package com.talnora.tc.util;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;

public class SPUtil {

    /**
     * Returns "" when the key is empty, the context is null, or the stored text is empty, so
     * callers never get null from this method.
     */
    public static String get(Context mContext, String key) {
        String result = "";
        if (!TextUtils.isEmpty(key) && mContext != null) {
            String info = EfunDatabase.getSimpleString(mContext, "Efun.db", key);
            if (!TextUtils.isEmpty(info)) {
                result = info;
            }
        }
        return result;
    }

    public static boolean getBooleen(Context mContext, String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(key) && mContext != null) {
            result = EfunDatabase.getSimpleBoolean(mContext, "Efun.db", key);
        }
        return result;
    }

    /**
     * Any exception thrown while reading or converting through Integer.valueOf is printed, and the
     * method returns 0.
     */
    public static int getInteger(Context mContext, String key) {
        int result = 0;
        if (!TextUtils.isEmpty(key) && mContext != null) {
            try {
                result = Integer.valueOf(EfunDatabase.getSimpleInteger(mContext, "Efun.db", key));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }
    /**
     * Returns a boxed Long that is 0 when the guard fails; otherwise it is whatever getSimpleLong
     * returns.
     */
    public static Long getLong(Context mContext, String key) {
        Long result = 0l;
        if (!TextUtils.isEmpty(key) && mContext != null) {
            result = EfunDatabase.getSimpleLong(mContext, "Efun.db", key);
        }
        return result;
    }

    /**
     * A write with an empty key or a null context is dropped without any error.
     */
    public static void save(Context mContext, String key, String info) {
        if (!TextUtils.isEmpty(key) && mContext != null) {
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", key, info);
        }
    }

    public static void saveBooleen(Context mContext, String key, boolean result) {
        if (!TextUtils.isEmpty(key) && mContext != null) {
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", key, result);
        }
    }

    public static void saveInteger(Context mContext, String key, int result) {
        if (!TextUtils.isEmpty(key) && mContext != null) {
            EfunDatabase.saveSimpleInteger(mContext, "Efun.db", key, result);
        }
    }
    /**
     * The result must be non-null whenever the guard passes, because longValue() unboxes it before
     * saving.
     */
    public static void saveLong(Context mContext, String key, Long result) {
        if (!TextUtils.isEmpty(key) && mContext != null) {
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", key, result.longValue());
        }
    }
}
