/*
 * Shows short toasts, and makes no call at all when there is no context or no text.
 */
package com.dalvevo.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * A short toast; empty text shows nothing.
     */
    public static void show(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
