/*
 * Creates the SDK's progress and alert dialogs for an activity. Only the progress dialog checks
 * that the activity is still usable, so callers must handle its null result.
 */
package com.dalvevo.util;

import android.app.Activity;

import com.dalvevo.util.dialog.EsdkDialog;
import com.dalvevo.util.dialog.EsdkProgressDialog;

public class DialogUtil {

    /**
     * Null when the activity is gone or finishing.
     */
    public static EsdkProgressDialog getProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new EsdkProgressDialog(activity);
    }

    public static EsdkDialog getAlertDialog(Activity activity, String message, String buttonText, EsdkDialog.AlertDialogListener listener) {
        return new EsdkDialog(activity, message, buttonText, listener);
    }
}
