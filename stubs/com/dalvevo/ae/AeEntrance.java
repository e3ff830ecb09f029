// Stand-in for the SDK's AE regional module entrance (com.dalvevo.ae.AeEntrance), which this build
// does not have. It keeps the platform it is asked to start and opens no page: the phone bind
// page is reported as not shown.
package com.dalvevo.ae;

import android.app.Activity;
import android.util.Log;

import com.dalvevo.ae.pf.entrance.AePlatformEntity;

public class AeEntrance {

    private static final String TAG = "AeEntrance";

    private static AePlatformEntity platform;

    public static String version() {
        return "standin";
    }

    public static void startPlatform(Activity activity, AePlatformEntity entity) {
        Log.i(TAG, "startPlatform: no AE platform page in this build, role " + entity.getRoleId());
        platform = entity;
    }

    public static void pausePlatform(Activity activity) {
        Log.i(TAG, "pausePlatform: " + (platform != null));
    }

    public static void resumePlatform(Activity activity) {
        Log.i(TAG, "resumePlatform: " + (platform != null));
    }

    public static void destroyPlatform(Activity activity) {
        Log.i(TAG, "destroyPlatform");
        platform = null;
    }

    /**
     * Whether the phone bind page opened: never here.
     */
    public static boolean showPhoneBindView(Activity activity, String uid, String timestamp, String sign) {
        Log.w(TAG, "showPhoneBindView: no AE phone bind page in this build");
        return false;
    }
}
