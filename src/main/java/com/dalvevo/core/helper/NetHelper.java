package com.dalvevo.core.helper;

import com.dalvevo.util.StringUtil;

import org.json.JSONObject;

import java.util.Map;

public class NetHelper {

    /**
     * Form-encodes the map ("a=1&b=2"); "" for null.
     */
    public static String map2String(Map<String, String> params) {
        return StringUtil.map2String(params);
    }

    /**
     * The map as a JSON object; "" for null.
     */
    public static String map2JsonString(Map<?, ?> params) {
        if (params == null) {
            return "";
        }
        return new JSONObject(params).toString();
    }
}
