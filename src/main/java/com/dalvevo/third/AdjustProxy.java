package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.third.adjust.AdjustApi;
import com.dalvevo.third.adjust.AdjustManager;
import com.dalvevo.util.LogUtil;

/**
 * Adjust for the SDK. The first call with a context decides whether Adjust is used in this run;
 * when it is, AdjustApi is started then.
 */
public class AdjustProxy {

    private static final String TAG = "AdjustProxy";

    private static Status mAdjustStatus = Status.NULL;       // SDK状态

    /**
     * The device's Adjust id; "" while Adjust is off for this app. It may be null before Adjust
     * has one.
     */
    public static String getAdjustId(Context context) {
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "getAdjustId: Adjust is not available");
            return "";
        }
        return AdjustApi.getAdjustId();
    }

    private static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (Status.NULL.equals(mAdjustStatus)) {
            if (AdjustManager.isAvailable(context)) {
                AdjustApi.init(context.getApplicationContext());
                mAdjustStatus = Status.OPEN;
            } else {
                mAdjustStatus = Status.CLOSE;
            }
        }
        return Status.OPEN.equals(mAdjustStatus);
    }
}
