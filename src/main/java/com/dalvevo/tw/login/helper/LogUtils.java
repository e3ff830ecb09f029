/*
 * Sends log lines to LogUtil, using the fixed tag "efunTwUi" unless the caller gives a tag.
 * logJson pretty-prints JSON text before logging it line by line at debug level.
 */
package com.dalvevo.tw.login.helper;

import android.text.TextUtils;

import com.dalvevo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {
    private static final String LOG_TAG = "efunTwUi";
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static void d(String content) {
        d(LOG_TAG, content);
    }

    public static void e(String content) {
        e(LOG_TAG, content);
    }

    public static void i(String content) {
        i(LOG_TAG, content);
    }

    public static void w(String content) {
        w(LOG_TAG, content);
    }

    public static void d(String tag, String content) {
        LogUtil.d(tag, content);
    }

    public static void e(String tag, String content) {
        LogUtil.e(tag, content);
    }

    public static void i(String tag, String content) {
        LogUtil.i(tag, content);
    }

    public static void w(String tag, String content) {
        LogUtil.w(tag, content);
    }

    public static void logJson(String logJson) {
        logJson(LOG_TAG, logJson);
    }

    /**
     * Text that starts with "{" or "[" is re-formatted with a four-space indent. If parsing fails,
     * the exception is swallowed and the raw text is logged unchanged. Every output line is
     * prefixed with "║ ".
     */
    public static void logJson(String tag, String logJson) {
        if (TextUtils.isEmpty(logJson))
            return;

        try {
            if (logJson.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(logJson);
                logJson = jsonObject.toString(4);
            } else if (logJson.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(logJson);
                logJson = jsonArray.toString(4);
            }

        } catch (JSONException e) {
        }

        String[] lines = logJson.split(LINE_SEPARATOR);
        for (String line : lines) {
            LogUtil.d(tag, "║ " + line);
        }
    }

}
