/*
 * Holds screen metrics for the UI in a static DisplayMetrics that getInstance refreshes from an
 * Activity's default display on every call. The size methods read those stored values. A static
 * view-id counter and an activity liveness check are kept separately.
 */
package com.dalvevo.tw.login.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.concurrent.atomic.AtomicInteger;

public class TwUiHelper {
    /**
     * Static and shared by every caller; each getInstance call overwrites it with the current
     * display size.
     */
    private static DisplayMetrics outMetrics;
    private static TwUiHelper efunHelper;

    /**
     * Replaces the static metrics object, so creating an instance directly discards any metrics
     * already loaded.
     */
    public TwUiHelper() {
        outMetrics = new DisplayMetrics();
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The metrics are
     * refreshed even when the instance already exists.
     */
    public static TwUiHelper getInstance(Context context) {
        if (efunHelper == null) {
            efunHelper = new TwUiHelper();
        }
        init((Activity) context);
        return efunHelper;
    }

    private static void init(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);
    }

    /**
     * Uses the shorter side in either orientation. For example, 1080×1920 gives 1080 × 0.04 =
     * 43.2.
     */
    public float getTextSize() {
        int width = 0;
        if (isPortrait()) {
            width = getPxWidth();
        } else {
            width = getPxHeight();
        }
        return width * 0.04F;
    }

    /**
     * A square screen counts as portrait.
     */
    public boolean isPortrait() {
        if (outMetrics.widthPixels <= outMetrics.heightPixels) {
            return true;
        } else if (outMetrics.widthPixels > outMetrics.heightPixels) {
            return false;
        }
        return false;
    }

    public int getPxHeight() {
        return outMetrics.heightPixels;
    }

    public int getPxWidth() {
        return outMetrics.widthPixels;
    }

    /**
     * isDestroyed exists only from API 17. Below that, any activity that is not finishing counts
     * as alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        final boolean isAlive;
        if (activity.isFinishing()) {
            isAlive = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAlive = !activity.isDestroyed();
        } else {
            isAlive = true;
        }
        return isAlive;
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Hands out ids 1 to 0x00ffffff and wraps to 1 after the top. The compare-and-set loop retries
     * when another thread changed the counter first, so concurrent callers get different values
     * until it wraps.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00ffffff) newValue = 1;

            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
