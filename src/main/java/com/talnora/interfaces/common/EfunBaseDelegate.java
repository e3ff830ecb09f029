package com.talnora.interfaces.common;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.dalvevo.tw.R;
import com.dalvevo.util.LogUtil;

/**
 * Base of the delegates that must be called on the main thread.
 */
public class EfunBaseDelegate {
    private static final String TAG = "EfunBaseDelegate";

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Tells the developer that the call was made off the main thread; the toast is posted to it.
     */
    protected void showMsg(final Activity activity) {
        LogUtil.e(TAG, "called on " + Thread.currentThread().getName() + ", not on the main thread");
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.efun_call_on_main_thread, Toast.LENGTH_LONG).show();
            }
        });
    }
}
