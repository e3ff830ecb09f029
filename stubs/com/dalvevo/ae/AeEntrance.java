// Stand-in for the SDK's AE regional module entrance (com.dalvevo.ae.AeEntrance), which this build
// does not have. It keeps the platform it is asked to start and opens no platform page. Its phone
// bind opens the bind page (efunPlatformWebPreferredUrl's bindPhone.html, served by the stand-in
// server) in the browser with the login's uid, timestamp and sign, as EfunLoginJP.bindPhone does.
package com.dalvevo.ae;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalvevo.ae.pf.entrance.AePlatformEntity;
import com.dalvevo.util.ResourceUtil;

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
     * Whether the phone bind page opened.
     */
    public static boolean showPhoneBindView(Activity activity, String uid, String timestamp, String sign) {
        String url = ResourceUtil.getStringByName(activity, "efunPlatformWebPreferredUrl");
        if (url.isEmpty()) {
            Log.w(TAG, "showPhoneBindView: no efunPlatformWebPreferredUrl");
            return false;
        }
        Uri page = Uri.parse((url.endsWith("/") ? url : url + "/") + "bindPhone.html").buildUpon()
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("timestamp", timestamp)
                .appendQueryParameter("sign", sign)
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        return true;
    }
}
