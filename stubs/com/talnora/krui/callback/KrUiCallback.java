package com.talnora.krui.callback;

import android.app.Activity;

/**
 * Stand-in for the SDK's KR UI module (com.talnora.krui, not part of this program): the result
 * of one of its screens (7 logged out, 8 closed).
 */
public interface KrUiCallback {
    void onCallback(Activity activity, int resultCode, Object args);
}
