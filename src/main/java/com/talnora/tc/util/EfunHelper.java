package com.talnora.tc.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers of the older TW UI.
 */
public class EfunHelper {

    /**
     * Whether the activity's window hides the status bar.
     */
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
