package com.talnora.os.login.entrance;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the SDK's AE login module (com.talnora.os.login, not part of this program), which
 * the older facade's EfunPlatformAE tells the user and role its platform shows; they go to the log.
 */
public class EfunLoginPlatform {
    private static EfunLoginPlatform sInstance;

    public static synchronized EfunLoginPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new EfunLoginPlatform();
        }
        return sInstance;
    }

    public void setShowRoldeParams(Activity activity, String userId, String roleName) {
        Log.i("EfunLoginPlatform", "role shown: " + userId + " " + roleName);
    }
}
