package com.talnora.gifts.pay.util;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the SDK's KR gift module (com.talnora.gifts, not part of this program): it loads
 * the gift data of the game on start; there is no gift data here.
 */
public class EfunThreadUtils {

    public static void loadThread(Activity activity) {
        Log.i("EfunThreadUtils", "no gift data to load for " + activity.getPackageName());
    }
}
