package com.dalvevo.util;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's log. Calls without a tag log under {@link #TAG}; an empty message is not logged.
 */
public class LogUtil {
    public static final String TAG = "Esdk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Logs a JSON object or array indented, one line at a time; other text as it is.
     */
    public static void debugJson(String tag, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        String message = json;
        try {
            if (message.startsWith("{")) {
                message = new JSONObject(message).toString(4);
            } else if (message.startsWith("[")) {
                message = new JSONArray(message).toString(4);
            }
        } catch (JSONException e) {
            // not JSON: logged as it is
        }
        for (String line : message.split("\n")) {
            Log.d(tag, line);
        }
    }

    /**
     * Logs the object's fields as JSON.
     */
    public static void debugObject(String tag, Object object) {
        debugJson(tag, object == null ? "null" : GsonUtil.getGson().toJson(object));
    }
}
