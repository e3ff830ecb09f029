package com.dalvevo.third.billing;

import android.content.Context;

import com.dalvevo.util.LogUtil;

public class BillingManager {
    private final static String TAG = "BillingManager";
    // version of the Google Play Billing API the wrapper is written against
    private final static String VERSION = "4.0.0";

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Billing is there when the game carries the Google Play Billing library. A null context gives
     * false.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        }
        try {
            Class.forName("com.android.billingclient.api.BillingClient");
            return true;
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "isAvailable : no billing library");
            return false;
        }
    }
}
