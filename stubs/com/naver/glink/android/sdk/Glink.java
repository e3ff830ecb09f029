// Stand-in for the Naver Cafe SDK's com.naver.glink.android.sdk.Glink: opens a game's Naver cafe in the game. No
// cafe screen here: startHome only notes that the home of the configured cafe was opened for the game user.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Glink {

    private static final String TAG = "Glink";

    private static int cafeId;
    private static String gameUserId;

    public static void init(Context context, int id) {
        cafeId = id;
    }

    public static void setGameUserId(Activity activity, String userId) {
        gameUserId = userId;
    }

    /**
     * No cafe screen is ever shown here.
     */
    public static boolean isShowGlink(Context context) {
        return false;
    }

    public static void startHome(Activity activity) {
        if (cafeId <= 0) {
            Log.e(TAG, "startHome: Glink.init was not called with a cafe id");
            return;
        }
        Log.i(TAG, "cafe " + cafeId + " home opened for game user " + gameUserId);
    }
}
