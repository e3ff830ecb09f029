package com.talnora.os.jp.entrance.login;

import android.app.Activity;
import android.util.Log;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.DeviceUtil;
import com.talnora.os.jp.callback.EfunBindCallback;
import com.talnora.os.jp.callback.EfunCheckHasBoundCallback;
import com.talnora.os.jp.callback.EfunPurchaseLimitCallback;
import com.talnora.os.jp.callback.EfunUnBindCallBack;
import com.talnora.service.callback.OnLoginCallback;

import java.util.ArrayList;

/**
 * Stand-in for the SDK's JP login module (com.talnora.os.jp, not part of this program, with its
 * own screens): login signs the device in as a guest ("mac") on the account server and hands the
 * login back; the other calls answer for that login, and fail before it. unBindAccount ends it.
 * The purchase limit answers cancelPay: no pay goes on unless test code sets it paid
 * (src/test/java/standin/Paid).
 */
public class EfunLoginPlatform {
    private static final String TAG = "EfunLoginPlatform";
    private static final String PLATFORM = "mac";
    /**
     * The uid of the login this module made; null before it and after an unbind.
     */
    private static String sUserId;
    /**
     * Whether the purchase limit lets a pay go on; only test code sets it, through standin.Paid.
     */
    private static boolean sPaid;

    public static void setUserInfo(Activity activity, String level, String sid, String roleId, String serialId,
                                   String extInfo, String roleName) {
        Log.i(TAG, "user info " + level + " " + sid + " " + roleId + " " + serialId + " " + extInfo + " " + roleName);
    }

    public static void login(final Activity activity, final OnLoginCallback callback) {
        LoginModel.thirdLogin(activity, 0, PLATFORM, DeviceUtil.getUUID(activity), "", "", null, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LoginResultBean bean = code == ModelCallback.SUCCESS ? new LoginResultBean(data) : null;
                if (bean == null || !"e1000".equals(bean.getCode()) || bean.getEUserInfo() == null) {
                    Log.e(TAG, "login failed: " + data);
                    callback.onBackPressed();
                    return;
                }
                bean.setLoginType(PLATFORM);
                sUserId = bean.getEUserInfo().optString("userId");
                callback.onSuccess(bean);
            }
        });
    }

    public static void generateInheritCode(Activity activity) {
        Log.i(TAG, "inherit code for " + sUserId);
    }

    public static void unBindAccount(Activity activity, EfunUnBindCallBack callback) {
        if (sUserId == null) {
            callback.onUnBindFail("not logged in");
            return;
        }
        sUserId = null;
        callback.onUnbindSuccess(PLATFORM);
    }

    public static void socialAccountBind(Activity activity, EfunBindCallback callback) {
        if (sUserId == null) {
            callback.onFailed();
        } else {
            callback.onSuccess(sUserId, "");
        }
    }

    public static void checkHasBindThirdPlatform(Activity activity, EfunCheckHasBoundCallback callback) {
        if (sUserId == null) {
            callback.onCheckFailed("not logged in");
            return;
        }
        ArrayList<String> platforms = new ArrayList<>();
        platforms.add(PLATFORM);
        callback.onCheckFinished(sUserId, platforms);
    }

    public static void checkPurchaseLimit(Activity activity, String productId, EfunPurchaseLimitCallback callback) {
        if (sPaid) {
            callback.startPay();
        } else {
            Log.i(TAG, "purchase limit: no pay for " + productId);
            callback.cancelPay();
        }
    }
}
