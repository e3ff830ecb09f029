package com.dalvevo.common.apm;

import android.content.Context;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Info;
import com.dalvevo.common.manage.bean.InfoCallback;
import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.bean.ApmConfigBean;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * The SDK's door to APM (EApm, the splash). The first call starts ApmHelper: database cleanup,
 * region map, heartbeat, and the default configs (t_api_login only, to the APM base url of the
 * settings), then the configs of the remote config "apmsystem" ({"baseurl":..,"configs":[..]})
 * once the config server answers.
 */
public class ApmApi {
    private static final String TAG = ApmApi.class.getSimpleName();

    private static boolean started;

    /**
     * ApmHelper's timer and sensor listener keep the context they start with: the application's.
     */
    private static synchronized void start(Context activity) {
        if (started) {
            return;
        }
        started = true;
        LogUtil.i(TAG, "start: Called!");
        final Context context = activity.getApplicationContext();
        ApmHelper.getInstance().init(context);
        ApmHelper.getInstance().fetchApmConfigs(context, null, null);
        AppInfo.getConfig(context, AppInfo.KeyName.APM_SYSTEM, new InfoCallback() {
            @Override
            public void result(Info info) {
                ApmConfigBean configBean = GsonUtil.fromJson(info.getData(AppInfo.KeyName.APM_SYSTEM), ApmConfigBean.class);
                if (configBean != null) {
                    ApmHelper.getInstance().fetchApmConfigs(context, configBean, null);
                }
            }
        });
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
