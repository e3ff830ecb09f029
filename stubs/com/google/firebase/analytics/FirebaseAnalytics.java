// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics. No analytics server: events
// with a valid name (a letter, then up to 39 letters, digits or '_', no firebase_/google_/ga_ prefix) are
// written to the log; others are dropped, as the real one drops them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")
                || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.w(TAG, "invalid event name, dropped: " + name);
            return;
        }
        Log.i(TAG, "event " + name + " " + params);
    }
}
