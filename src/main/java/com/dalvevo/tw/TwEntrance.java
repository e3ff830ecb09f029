/*
 * Static entry point the host game calls for login, payment, the platform pages and customer
 * service; each method forwards to TwuiEntrance, PayManager, PlatformManager's singleton or
 * CustomerServiceActivity and keeps no state of its own. The login path runs init first, because
 * login reads the configs that init prefetches. Then login shows dialogs and LoginActivity and
 * reports the outcome to the LoginListener. After the game verifies that outcome, loginAuth passes
 * the verified credentials back, so they are stored for auto-login.
 */
package com.dalvevo.tw;

import android.app.Activity;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.EsdkService;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.pay.PayManager;
import com.dalvevo.tw.pf.CustomerServiceActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.LogUtil;

/**
 * 对接方SDK入口
 */
public class TwEntrance {
    /**
     * Returned by version(); it is separate from TwuiEntrance.VERSION_CODE, which carries its own
     * value.
     */
    private static final String VERSION = "2.1.3";
    private static String TAG = "TwEntrance";

    public static void customerService(Activity activity, UserRoleBean data) {
        CustomerServiceActivity.cs(activity, data);
    }

    public static void destroyPlatform(Activity activity) {
        PlatformManager.getInstance().destroyPlatform(activity);
    }

    /**
     * Prefetches the notice, login, advertisingAudit and service configs. TwuiEntrance.login later
     * reads login, notice and advertisingAudit, and skips each step whose config is null. Then
     * the install attribution runs (once reported, only the advertising id is filled).
     */
    public static void init(Activity act) {
        LogUtil.i(TAG, "init: Called!");
        TwuiEntrance.init(act);
        AppInfo.perGetConfig(act, "notice,login,advertisingAudit,service");
        EsdkService.startActionReferrer(act);

    }

    public static void initPlatform(Activity activity) {
        PlatformManager.getInstance().init(activity);
    }

    public static void intiPay(Activity act) {
        PayManager.init(act);
    }

    public static void login(Activity act, LoginListener callback) {
        TwuiEntrance.login(act, callback);

    }

    /**
     * Call after a successful login has been verified: setLoginInfo saves the bean for the next
     * auto-login and may open a VIP tips dialog on this activity once its network query returns.
     */
    public static void loginAuth(Activity act, LoginAuthBean loginAuthBean) {
        TwuiEntrance.setLoginInfo(act, loginAuthBean);
        //预加载管理配置
        AppInfo.perGetConfig(act, "management");
    }

    public static void logout(Activity act, LogoutListener callback) {
        TwuiEntrance.logout(act, callback);
    }

    public static void pausePlatform(Activity activity) {
        PlatformManager.getInstance().pause(activity);
    }

    public static void pay(final Activity act, PayEntity payData, final PayCallBack callback) {
        PayManager.pay(act, payData, callback);
    }

    public static void resumePlatform(Activity activity) {
        PlatformManager.getInstance().resume(activity);
    }

    public static void startAccountManager(Activity act, final ManageListener callback) {
        TwuiEntrance.startAccountManager(act, callback);
    }

    public static void startPersonPage(Activity activity, OnPageCloseCallBack back) {
        PlatformManager.getInstance().startPersonPage(activity, back);
    }

    public static void startPlatform(Activity activity, PlatformEntity entity) {
        // A null entity is dropped with no callback, so the caller gets no signal that nothing
        // opened.
        if (entity == null) {
            return;
        }
        // Overwrites any pay source the caller set on the entity before PlatformManager receives
        // it.
        entity.setPayFrom("efun");
        PlatformManager.getInstance().startPlatform(activity, entity);
    }

    public static String version() {
        return VERSION;
    }
}
