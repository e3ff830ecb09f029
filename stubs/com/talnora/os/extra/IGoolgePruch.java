package com.talnora.os.extra;

import android.app.Activity;

import com.talnora.googlepay.plug.callback.GooglePurchPlugCallBack;

/**
 * Stand-in for the SDK's Google pay plugin module (com.talnora.os.extra, not part of this
 * program): the plugin a pay entity may carry checks for its pay app and pays there, or hands the
 * pay back to the game's own billing.
 */
public interface IGoolgePruch {
    void checkPlugAndPurch(Activity activity, String extra, String gameCode, String productId, String userId,
                           String roleId, String serverCode, String roleLevel, String roleName, String remark,
                           GooglePurchPlugCallBack callBack);
}
