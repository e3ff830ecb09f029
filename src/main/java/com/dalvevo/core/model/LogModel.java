package com.dalvevo.core.model;

import android.content.Context;

import com.dalvevo.core.net.Constants;

import java.util.Map;

/**
 * The game's remote config (AppInfo): {"code":"e1000","data":{key: config, ...}} for the
 * comma-separated keys asked for, from the login domain.
 */
public class LogModel {

    private static final String APP_INFO = "v2/appInfo_getConfig.shtml";

    public static void getAppInfo(Context context, int tag, String keys, ModelCallback callback) {
        LoginModel.post(context, APP_INFO, appInfoParams(context, keys), tag, callback);
    }

    /**
     * Waits for the answer, so it runs off the main thread (EsdkService); "" when the request
     * fails.
     */
    public static String executeGetAppInfo(Context context, String keys) {
        return LoginModel.postAndWait(context, APP_INFO, appInfoParams(context, keys));
    }

    private static Map<String, String> appInfoParams(Context context, String keys) {
        Map<String, String> params = LoginModel.params(context, null);
        params.put(Constants.params.keyNames, keys);
        return params;
    }
}
