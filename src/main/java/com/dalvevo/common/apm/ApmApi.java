package com.dalvevo.common.apm;

import android.content.Context;

import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.util.LogUtil;

/**
 * The SDK's door to APM (EApm, the splash). The first call starts ApmHelper: database cleanup,
 * region map, heartbeat, and the default configs (t_api_login only, to the APM base url of the
 * settings).
 */
public class ApmApi {
    private static final String TAG = ApmApi.class.getSimpleName();

    private static boolean started;

    private static synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        LogUtil.i(TAG, "start: Called!");
        ApmHelper.getInstance().init(context);
        ApmHelper.getInstance().fetchApmConfigs(context, null, null);
    }

    /**
     * The APM region of the SDK's region, e.g. "TW" gives "REG_TW"; null for a region it lacks.
     */
    public static String getUniRegion(Context context) {
        start(context);
        return ApmHelper.getInstance().getUniRegion(context);
    }

    /**
     * Stores the log when its table is configured and starts the upload.
     */
    public static void reportApmData(Context context, ApmLogBean apmLogBean, ApmHelper.ApmLogType type,
                                     ApmHelper.ApmHelperCallback callback) {
        start(context);
        ApmHelper.getInstance().reportApmData(context, apmLogBean, type, callback);
    }
}
