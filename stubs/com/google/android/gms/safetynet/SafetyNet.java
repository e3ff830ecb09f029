// Stand-in for SafetyNet's com.google.android.gms.safetynet.SafetyNet (play-services-safetynet).
package com.google.android.gms.safetynet;

import android.app.Activity;

public class SafetyNet {

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient(activity.getPackageName());
    }
}
