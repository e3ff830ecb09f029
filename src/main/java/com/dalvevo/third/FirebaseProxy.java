package com.dalvevo.third;

import android.content.Context;
import android.os.Bundle;

import com.dalvevo.third.firebase.FireApi;
import com.dalvevo.third.firebase.FireManager;
import com.dalvevo.util.LogUtil;

/**
 * Firebase analytics for the SDK's screens. The first call with a context decides whether Firebase
 * is used in this run; when it is, FireApi is started then.
 */
public class FirebaseProxy {

    private static final String TAG = "FirebaseProxy";

    private static Status mFirebaseStatus = Status.NULL;       // SDK状态

    public static void logEvent(Context context, String event, Bundle bundle) {
        if (!isAvailable(context)) {
            LogUtil.d(TAG, "logEvent: Firebase is not available, dropped " + event);
            return;
        }
        FireApi.logEvent(context, event, bundle);
    }

    private static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (Status.NULL.equals(mFirebaseStatus)) {
            if (FireManager.isAvailable(context)) {
                FireApi.init(context.getApplicationContext());
                mFirebaseStatus = Status.OPEN;
            } else {
                mFirebaseStatus = Status.CLOSE;
            }
        }
        return Status.OPEN.equals(mFirebaseStatus);
    }
}
