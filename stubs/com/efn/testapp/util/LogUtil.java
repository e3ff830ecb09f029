package com.efn.testapp.util;

import android.util.Log;

import com.efn.testapp.bean.DetailModel;

/**
 * Stand-in for the maker's in-house integration test app (not part of this program): without the
 * app the SDK is never in its test mode; a report goes to the log.
 */
public class LogUtil {

    public static boolean isTestMode() {
        return false;
    }

    public static void report(DetailModel model) {
        Log.i("TestApp", String.valueOf(model));
    }
}
