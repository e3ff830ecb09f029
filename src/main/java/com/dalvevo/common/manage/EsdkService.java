package com.dalvevo.common.manage;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalvevo.util.LogUtil;

/**
 * Runs the SDK's background tasks off the main thread, one after another: the remote config
 * fetch (AppInfoTask) and the install attribution (AdsTask), whose requests wait for their
 * answers.
 */
public class EsdkService extends IntentService {

    private static final String TAG = "EsdkService";

    private static final String ACTION_CONFIG = "com.dalvevo.common.manage.action.CONFIG";
    private static final String ACTION_REFERRER = "com.dalvevo.common.manage.action.REFERRER";
    private static final String ACTION_S2S = "com.dalvevo.common.manage.action.S2S";
    private static final String EXTRA_KEYS = "com.dalvevo.common.manage.extra.KEYS";

    public EsdkService() {
        super("EsdkService");
    }

    /**
     * Fetches the config of the comma-separated keys and caches each in "config.db".
     */
    public static void startActionConfig(Context context, String keys) {
        Intent intent = new Intent(context, EsdkService.class);
        intent.setAction(ACTION_CONFIG);
        intent.putExtra(EXTRA_KEYS, keys);
        context.startService(intent);
    }

    /**
     * Fills the advertising id, then, until the install is reported, looks the install referrer
     * up and reports the install (AdsTask.checkReferrer).
     */
    public static void startActionReferrer(Context context) {
        Intent intent = new Intent(context, EsdkService.class);
        intent.setAction(ACTION_REFERRER);
        context.startService(intent);
    }

    /**
     * Reports the install with the referrer looked up (AdsTask.s2s).
     */
    public static void startActionS2S(Context context) {
        Intent intent = new Intent(context, EsdkService.class);
        intent.setAction(ACTION_S2S);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.i(TAG, "onHandleIntent: " + intent.getAction());
        if (ACTION_CONFIG.equals(intent.getAction())) {
            AppInfoTask.getConfig(this, intent.getStringExtra(EXTRA_KEYS));
        } else if (ACTION_REFERRER.equals(intent.getAction())) {
            AdsTask.checkReferrer(this);
        } else if (ACTION_S2S.equals(intent.getAction())) {
            AdsTask.s2s(this);
        }
    }
}
