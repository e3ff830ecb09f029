/*
 * Static entry points for account management. getInheritCode and unbindAccount fail at once
 * through their callback's onFail, with the same message whatever the activity. userCenter works
 * only in the TW region, where it opens the TW account centre. A logout inside the account centre
 * runs the full AccountTemplate logout, and closing it calls the game's onFinish.
 */
package com.dalvevo.template.feature.manage;

import android.app.Activity;

import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.feature.contract.EsdkRegion;
import com.dalvevo.template.feature.manage.contract.EsdkGetInheritCodeCallback;
import com.dalvevo.template.feature.manage.contract.EsdkManageCallback;
import com.dalvevo.template.feature.manage.contract.EsdkUnbindAccountCallback;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * 账号管理 模版方法 对外类。
 * <p>
 * No regional module of this SDK gives an inherit code or unbinds an account: those fail through
 * their callbacks. The account centre is TW's (TwEntrance); other regions have none and warn.
 */
public class AccountManageTemplate {

    private static final String TAG = AccountManageTemplate.class.getSimpleName();
    /**
     * Logged as a warning and, where a callback exists, passed to onFail.
     */
    private static final String ERROR = "The region's account manage module was not support!";

    /**
     * 获取转移码
     */
    public static void getInheritCode(Activity activity, EsdkGetInheritCodeCallback callback) {
        LogUtil.i(TAG, "getInheritCode: Called!");
        LogUtil.w(TAG, "getInheritCode: " + ERROR);
        // A null callback is allowed; the call then only logs.
        if (callback != null) {
            callback.onFail(ERROR);
        }
    }

    /**
     * 解除账号绑定
     */
    public static void unbindAccount(Activity activity, EsdkUnbindAccountCallback callback) {
        LogUtil.i(TAG, "unbindAccount: Called!");
        LogUtil.w(TAG, "unbindAccount: " + ERROR);
        if (callback != null) {
            callback.onFail(ERROR);
        }
    }

    /**
     * 账号中心
     */
    public static void userCenter(final Activity activity, final EsdkManageCallback callback) {
        LogUtil.i(TAG, "userCenter: Called!");
        try {
            if (EsdkRegion.TW.equals(ConfigUtil.getRegion(activity))) {
                // This version log is the first touch of TwEntrance, so a TW region without the TW
                // module throws NoClassDefFoundError here, which is caught below.
                LogUtil.d(TAG, "tw version: " + TwEntrance.version());
                TwEntrance.startAccountManager(activity, new ManageListener() {
                    @Override
                    public void onLogout() {
                        // the game hears it through the global logout callback
                        AccountTemplate.getInstance().logout(activity);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish is skipped when the game gave no callback.
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
                // Returning skips the warning below, which any other region or a missing TW module
                // reaches; in that case the callback is never called.
                return;
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "userCenter: NoClassDefFoundError " + e.getMessage());
        }
        LogUtil.w(TAG, "userCenter: " + ERROR);
    }
}
