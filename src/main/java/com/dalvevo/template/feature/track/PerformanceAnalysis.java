/*
 * Logs each performance event name, then hands the name and context to
 * EApm.App.performanceAnalysis. A null context or an empty name is dropped without any callback or
 * error.
 */
package com.dalvevo.template.feature.track;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.template.test.EApm;
import com.dalvevo.util.LogUtil;

/**
 * 性能打点：游戏的性能事件记入 APM 的 t_perform_game 表。
 */
public class PerformanceAnalysis {

    private static final String TAG = PerformanceAnalysis.class.getSimpleName();

    /**
     * @param context (必填)
     * @param events  事件名 (必填)
     */
    public static void track(Context context, String events) {
        // The log comes before the check, so dropped calls still show in the log.
        LogUtil.i(TAG, "track: " + events);
        if (context == null || TextUtils.isEmpty(events)) {
            return;
        }
        EApm.App.performanceAnalysis(context, events);
    }
}
