package com.talnora.os.sdk.listeners;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the SDK's regional account module (com.talnora.os.sdk, not part of this program):
 * its event upload; the events go to the log.
 */
public class UiEventCenter {
    private static UiEventCenter sInstance;

    public static synchronized UiEventCenter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UiEventCenter();
        }
        return sInstance;
    }

    public void uploadEvent(String event) {
        Log.i("UiEventCenter", "event " + event);
    }

    public void uploadEventKr(String event) {
        Log.i("UiEventCenter", "KR event " + event);
    }
}
