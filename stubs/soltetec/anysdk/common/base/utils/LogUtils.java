/*
 * Every call goes straight to android.util.Log.
 */
package soltetec.anysdk.common.base.utils;

import android.util.Log;

/**
 * Stand-in for the aggregator host's log helper.
 */
public class LogUtils {
    private static final String TAG = "AnySDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug_d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
