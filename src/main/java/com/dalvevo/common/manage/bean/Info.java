package com.dalvevo.common.manage.bean;

import com.dalvevo.util.LogUtil;

import org.json.JSONObject;

/**
 * The config server's reply to a config fetch: {"code":"e1000","message":..,"data":{key: config}}.
 */
public class Info {

    private static final String TAG = "Info";

    private final String response;
    private String code;
    private JSONObject data;

    /**
     * Text that does not parse leaves the Info unavailable.
     */
    public Info(String json) {
        response = json;
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code");
            data = object.optJSONObject("data");
        } catch (Exception e) {
            LogUtil.e(TAG, "Info: " + e.getMessage());
        }
    }

    /**
     * The reply as the server sent it.
     */
    public String getResponse() {
        return response;
    }

    /**
     * True when the server answered "e1000" with data.
     */
    public boolean isAvailable() {
        return "e1000".equals(code) && data != null;
    }

    /**
     * The config of that key as JSON text; "" when the reply holds none.
     */
    public String getData(String key) {
        if (data == null) {
            return "";
        }
        Object value = data.opt(key);
        return value == null ? "" : value.toString();
    }
}
