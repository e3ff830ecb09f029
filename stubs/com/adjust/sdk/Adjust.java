// Stand-in for the Adjust SDK's com.adjust.sdk.Adjust (adjust-android 4.x). There is no Adjust server: once
// onCreate has a config with an app token, the device gets a local adid, and each tracked event becomes the
// package the SDK would send (event_token, revenue, currency, callback_params), kept in outbox() and reported
// to the config's success listener; a push token goes to outbox() too. Events before onCreate, or without a
// token, are dropped as the real SDK drops them.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {

    private static final String TAG = "Adjust";
    private static final List<String> OUTBOX = new ArrayList<>();

    private static AdjustConfig config;
    private static String adid;
    private static boolean paused;

    public static void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null || adjustConfig.appToken == null || adjustConfig.appToken.isEmpty()) {
            Log.e(TAG, "missing app token: Adjust not started");
            return;
        }
        config = adjustConfig;
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static String getAdid() {
        return adid;
    }

    public static void onResume() {
        paused = false;
    }

    public static void onPause() {
        paused = true;
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        Log.i(TAG, "deep link " + url + (paused ? " (paused)" : ""));
    }

    public static void setPushToken(String token, Context context) {
        if (config != null) {
            OUTBOX.add("push_token=" + token);
        }
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null || event == null || event.eventToken == null || event.eventToken.isEmpty()) {
            Log.e(TAG, "event dropped: Adjust not started or no event token");
            return;
        }
        StringBuilder pack = new StringBuilder("event_token=").append(event.eventToken);
        if (event.currency != null) {
            pack.append("&revenue=").append(event.revenue).append("&currency=").append(event.currency);
        }
        if (!event.callbackParameters.isEmpty()) {
            pack.append("&callback_params=").append(new JSONObject(event.callbackParameters));
        }
        OUTBOX.add(pack.toString());
        if (config.successListener != null) {
            config.successListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event.eventToken, adid));
        }
    }

    /**
     * The packages tracked so far, oldest first: what the SDK would have sent.
     */
    public static List<String> outbox() {
        return OUTBOX;
    }
}
