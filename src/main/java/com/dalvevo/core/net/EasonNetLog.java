package com.dalvevo.core.net;

import com.dalvevo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log of the SDK's HTTP attempts: one JSON line each under the tag "EasonNetLog".
 */
public class EasonNetLog {
    private static final String TAG = "EasonNetLog";

    /**
     * @param status "200" for an answer, "0" for a failure
     */
    public static void report(String url, String method, String status, String requestHeaders, String requestParams,
                              String responseHeaders, String responseBody) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("method", method);
            object.put("status", status);
            object.put("requestHeaders", requestHeaders);
            object.put("requestParams", requestParams);
            object.put("responseHeaders", responseHeaders);
            object.put("responseBody", responseBody);
        } catch (JSONException e) {
            LogUtil.e(TAG, "report", e);
        }
        LogUtil.d(TAG, object.toString());
    }
}
