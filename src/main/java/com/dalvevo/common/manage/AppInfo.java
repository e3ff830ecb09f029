/*
 * Reads remote app configuration, either from a local cache in the "config.db" preferences or live
 * from the server. The typed getConfig parses the cached JSON stored under one key. The callback
 * getConfig requests comma-separated keys through LogModel and hands the raw reply to the caller
 * as an Info. perGetConfig only validates its input and starts a config action on EsdkService.
 */
package com.dalvevo.common.manage;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.manage.bean.Info;
import com.dalvevo.common.manage.bean.InfoCallback;
import com.dalvevo.core.model.LogModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;

public class AppInfo {

    private static final String TAG = "AppInfo";

    /**
     * Preference file shared with AppInfoTask, which writes one entry per config key.
     */
    public static final String FILE_NAME = "config.db";

    /**
     * Names of remote config items; CN_LOGIN and TW_LOGIN are ready-made comma-separated lists for
     * requesting several items in one call.
     */
    public interface KeyName {
        String LOGIN = "login";
        String APM_SYSTEM = "apmsystem";
        String APP_COMMENT = "appcomment";
        String BUY = "buy";
        String MULTI_SHARE = "multishare";
        String NOTICE = "notice";
        String PRE_REGISTRATION = "pre-registration";
        String ADVERTISING_AUDIT = "advertisingAudit";
        String SERVICE = "service";
        String MANAGEMENT = "management";

        String CN_LOGIN = "login,pur,notice,advertisingAudit,brand";
        String TW_LOGIN = "notice,login,advertisingAudit,service";
    }

    /**
     * @param key 需要的配置key
     */
    public static <T> T getConfig(Context context, String key, Class<T> type) {
        LogUtil.i(TAG, "getConfig: Called!");
        // Returns null for a missing context or key, an absent or empty cached value, or JSON that
        // fails to parse. An empty value is what AppInfoTask stores when the remote config was
        // unavailable.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String cache = SPUtil.getString(context, FILE_NAME, key);
        if (TextUtils.isEmpty(cache)) return null;
        try {
            return GsonUtil.fromJson(cache, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取配置
     * @param keys     请求远程配置项
     * @param callback
     */
    public static void getConfig(final Context context, String keys, final InfoCallback callback) {
        LogUtil.i(TAG, "getConfig: Called!");
        LogUtil.i(TAG, "getConfig: " + keys);
        if (context == null) {
            LogUtil.w(TAG, "context is null");
            return;
        }
        if (TextUtils.isEmpty(keys)) {
            LogUtil.w(TAG, "keys is empty");
            return;
        }
        if (callback == null) {
            LogUtil.w(TAG, "callback is null");
            return;
        }

        // The callback runs only for tag 100 with a successful, non-empty reply; failures and
        // empty replies never invoke it, so callers get no error signal.
        LogModel.getAppInfo(context, 100, keys, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                if (tag == 100) {
                    if (code == ModelCallback.SUCCESS) {
                        if (!TextUtils.isEmpty(data)) {
                            LogUtil.debugJson(TAG, data);
                            callback.result(new Info(data));
                        }
                    }
                }
            }
        });
    }

    /**
     * 预获取配置
     *
     * @param context
     * @param keys
     */
    public static void perGetConfig(Context context, String keys) {
        LogUtil.i(TAG, "perGetConfig: Called!");
        LogUtil.i(TAG, "perGetConfig: " + keys);
        if (context == null) {
            LogUtil.w(TAG, "context is null");
            return;
        }
        if (TextUtils.isEmpty(keys)) {
            LogUtil.w(TAG, "keys is empty");
            return;
        }

        // Returns immediately; the fetch itself is left to the service.
        EsdkService.startActionConfig(context, keys);
    }
}
