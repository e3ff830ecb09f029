/*
 * Validates application log entries against per-table settings from the config model and stores
 * them through ApmDbManager for upload. It also starts the APM subsystem and maps region codes.
 * init must run first: it cleans and rebuilds the database, creates the config model (which starts
 * its periodic upload timer) and starts heartbeat sensor sampling. fetchApmConfigs fills the
 * settings map that reportApmData reads. Until configs have been requested once, that map is null
 * and reportApmData rejects every entry with code 500. Results reach callers through
 * ApmHelperCallback.
 */
package com.dalvevo.core.apm;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.core.apm.bean.ApmConfigBean;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.apm.bean.ApmSettingBean;
import com.dalvevo.core.apm.model.ApmConfigModel;
import com.dalvevo.core.apm.model.ApmLogModel;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ApmHelper {
    private static final String TAG = ApmHelper.class.getSimpleName();
    private static ApmHelper instance;

    private ApmHelper() {
    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one;
     * there is no locking.
     */
    public static ApmHelper getInstance() {
        if (instance == null) {
            instance = new ApmHelper();
        }
        return instance;
    }

    public enum ApmLogType {
        None,
        Heartbeat,
        Event,
        Trace
    }

    public interface ApmHelperCallback {
        void onReportResult(boolean result);

        void onConfigResult(Map<String, ApmSettingBean> data);
    }

    /**
     * Database cleanup runs before any other APM work. The first ApmConfigModel.getInstance call
     * here also starts its 60-second upload timer before the heartbeat sensor collection begins.
     */
    public void init(Context context) {
        ApmDbManager.getInstance(context).handleInvalidateData(context);
        ApmDbManager.getInstance(context).rebuildDatabaseFile();
        ApmConfigModel.getInstance(context).requestApmHeartbeatSign(context);
        // regionMap is static and refilled on every init call; put replaces existing keys, so
        // repeated calls leave the same twelve entries.
        regionMap.put("TW", "REG_TW");
        regionMap.put("SEA", "REG_SE");
        regionMap.put("QSEA", "REG_SE");
        regionMap.put("CSVN", "REG_VNCS");
        regionMap.put("EVN", "REG_VN");
        regionMap.put("VN", "REG_VN");
        regionMap.put("SA", "REG_AEGL");
        regionMap.put("QSA", "REG_AEGL");
        regionMap.put("KR", "REG_KR");
        regionMap.put("COC", "REG_KR");
        regionMap.put("JP", "REG_JP");
        regionMap.put("CN", "REG_CN");
    }

    public void onDestroy(Context context) {
        ApmConfigModel.getInstance(context).onDestroy();
    }

    /**
     * The callback receives a copy of the merged settings map built by requestApmInfo, not the
     * live map that reportApmData checks.
     */
    public void fetchApmConfigs(Context context, final ApmConfigBean configBean, final ApmHelperCallback callback) {
        ApmConfigModel.getInstance(context).requestApmInfo(context, configBean, new ApmConfigModel.ApmConfigRequestCallback() {
            @Override
            public void onResult(Map<String, ApmSettingBean> data) {
                if (callback != null) {
                    callback.onConfigResult(data);
                }
            }
        });
    }

    private static final Map<String, String> regionMap = new HashMap<>();

    /**
     * Looks up the configured region in the static table, e.g. "QSEA" gives "REG_SE". An unlisted
     * region, or any call before init, returns null.
     */
    public String getUniRegion(Context context) {
        String region = ConfigUtil.getRegion(context);
        return regionMap.get(region);
    }

    /**
     * Runs the checks in order and stops at the first failure: null bean, empty tb, no settings
     * map, and tb without settings each log a code and report false. Past the whitelist check, the
     * bean is converted, stored under its type and an upload is triggered.
     */
    public void reportApmData(Context context, ApmLogBean apmLogBean, ApmLogType type, ApmHelperCallback apmHelperCallback) {
        // if no apm log, then return error
        if (apmLogBean == null) {
            LogUtil.e(TAG, "Apm Error Code: 400");
            if (apmHelperCallback != null) {
                apmHelperCallback.onReportResult(false);
            }
            return;
        }
        // The type is written into the caller's bean before any later check, so it stays set even
        // when the entry is rejected.
        apmLogBean.setType(type);
        String tb = apmLogBean.getTb();
        // if no tb, then return error
        if (TextUtils.isEmpty(tb)) {
            LogUtil.e(TAG, "Apm Error Code: 400");
            if (apmHelperCallback != null) {
                apmHelperCallback.onReportResult(false);
            }
            return;
        }
        // if no config data, then return error
        Map<String, ApmSettingBean> dataMap = ApmConfigModel.getInstance(context).getConfigsDic();
        // configsDic stays null until ApmConfigModel.requestApmInfo has run at least once.
        if (dataMap == null) {
            LogUtil.e(TAG, "Apm Error Code: 500");
            if (apmHelperCallback != null) {
                apmHelperCallback.onReportResult(false);
            }
            return;
        }
        // if no config data for local tb, then return error
        if (!dataMap.containsKey(tb)) {
            LogUtil.e(TAG, "Apm Error Code: 400");
            if (apmHelperCallback != null) {
                apmHelperCallback.onReportResult(false);
            }
            return;
        }
        // with a whitelist, only listed functions are reported
        String whiteList = dataMap.get(tb).getWhitelist();
        // The whitelist test is plain substring containment, so a "fun" of "log" passes a
        // whitelist of "login,pay". An entry without "fun" always passes. This rejection logs 404
        // and returns without calling the callback.
        if (!TextUtils.isEmpty(whiteList)) {
            String fun = (String) apmLogBean.getTags().get("fun");
            if (!TextUtils.isEmpty(fun) && !whiteList.contains(fun)) {
                LogUtil.e(TAG, "Apm Error Code: 404");
                return;
            }
        }

        ApmLogModel apmLogModel = ApmLogModel.apmLogModelFromMap(context, apmLogBean);
        if (apmLogModel == null) {
            if (apmHelperCallback != null) {
                apmHelperCallback.onReportResult(false);
            }
            LogUtil.e(TAG, "ApmLogBean parse fail to null ApmLogModel");
            return;
        }

        // The model is stored with its type before the upload is started, so the upload can pick
        // it up. onReportResult(true) follows straight after, without any server reply.
        ApmDbManager.getInstance(context).addModel(apmLogModel, type);
        ApmLogModel.uploadApmLogDatas(context);
        if (apmHelperCallback != null) {
            apmHelperCallback.onReportResult(true);
        }
    }
}
