/*
 * Synchronously fetches remote config for a comma-separated key list and caches each key's value
 * in AppInfo's "config.db" preferences, where AppInfo's typed getConfig reads it back. When the
 * reply parses but is not usable, every requested key is overwritten with an empty string, which
 * makes cached lookups return null.
 */
package com.dalvevo.common.manage;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.manage.bean.Info;
import com.dalvevo.core.model.LogModel;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;

public class AppInfoTask {

    private static final String TAG = "AppInfoTask";

    public static void getConfig(Context context, String keys) {
        LogUtil.i(TAG, "getConfig: Called!");
        if (context == null || TextUtils.isEmpty(keys)) {
            return;
        }
        String data = LogModel.executeGetAppInfo(context, keys);
        // An empty reply leaves the existing cache untouched, unlike an unusable reply below.
        if (TextUtils.isEmpty(data)) return;

        // Keys are split on commas without trimming, so "login, notice" stores the second key as "
        // notice".
        String[] split = keys.split(",");
        if (split.length > 0) {
            Info info = new Info(data);
            if (info.isAvailable()) {
                for (String name : split) {
                    LogUtil.i(TAG, name + " : " + info.getData(name));
                    SPUtil.putString(context, AppInfo.FILE_NAME, name, info.getData(name));
                }
            } else {
                for (String name : split) {
                    LogUtil.i(TAG, "null remote config : " + name);
                    SPUtil.putString(context, AppInfo.FILE_NAME, name, "");
                }
            }
        }
    }
}
