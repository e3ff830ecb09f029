/*
 * Thin wrappers over EfunLogUtil that use "TwPlatform" as the default tag and drop null or empty
 * messages. Warnings and errors both go to logE. logJson re-indents JSON text and logs it line by
 * line at debug level.
 */
package com.meldaro.twplatform.util;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {
    public static final String TAG = "TwPlatform";
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        EfunLogUtil.logD(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        EfunLogUtil.logI(tag, msg);
    }


    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Warnings go through logE, the same call as errors.
        EfunLogUtil.logE(tag, msg);
    }

    /**
     * An error
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        EfunLogUtil.logE(tag, msg);
    }

    public static void logJson(String msg) {
        logJson(TAG, msg);
    }

    /**
     * Text that starts with "{" or "[" is re-indented by 4 spaces; invalid JSON keeps its original
     * text because the exception is ignored. {"a":1} becomes the three lines "{", "    "a": 1" and
     * "}", each logged with a "║ " prefix.
     */
    public static void logJson(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String message = msg;
        try {
            if (message.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(message);
                message = jsonObject.toString(4);
            } else if (message.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(message);
                message = jsonArray.toString(4);
            }
        } catch (JSONException e) {
        }
        // Each line is logged separately, so every line gets its own prefix.
        String[] lines = message.split(LINE_SEPARATOR);
        for (String line : lines) {
            EfunLogUtil.logD(tag, "║ " + line);
        }
    }
}
