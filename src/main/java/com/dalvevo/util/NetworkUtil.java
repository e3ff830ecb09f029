/*
 * Reads the SIM operator code through TelephonyManager and turns a missing service or a missing
 * operator into "".
 */
package com.dalvevo.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * The SIM's MCC+MNC, e.g. "46692"; "" without a SIM.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || manager.getSimOperator() == null) {
            return "";
        }
        return manager.getSimOperator();
    }
}
