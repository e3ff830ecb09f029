/*
 * Posts "register" and "login" UiEvents on the default EventBus when an account signs in. The
 * "register" event is posted only the first time an account is seen. That first time is remembered
 * as a boolean in "Efun.db", using the account string itself as the key.
 */
package com.talnora.tc.util;

import android.content.Context;
import android.os.AsyncTask;

import com.talnora.ads.entity.UiEvent;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.GoogleAdUtil;

import org.greenrobot.eventbus.EventBus;

public class TrackUtil {

    private static String mAdvertisingId;
    private static boolean permissionDeny;

    public static void eventLog(Context context, String eventName) {
    }

    public static void eventLogWithDeny(Context context, String eventName) {
    }

    interface Callback {
        void callback(String advertisingId);
    }

    private static void getAdvertisingId(final Context context, final Callback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String advertisingId = GoogleAdUtil.getAdvertisingId(context);
                if (callback != null) {
                    callback.callback(advertisingId);
                }
            }
        };
        AsyncTask.SERIAL_EXECUTOR.execute(runnable);
    }

    //注册和登陆事件
    public static void loginEvent(Context context, String account) {
        //先判断记录
        try {
            // The flag is false for an account that has never been saved, which sends it down the
            // register branch.
            boolean flag = EfunDatabase.getSimpleBoolean(context, "Efun.db", account);
            if (!flag) {
                UiEvent uiEvent = new UiEvent();
                uiEvent.setEvent("register");
                EventBus.getDefault().post(uiEvent);
                // The flag is saved only after the post, so any later call with the same account
                // skips "register".
                EfunDatabase.saveSimpleInfo(context, "Efun.db", account, true);
            } else {
                LogUtil.i(account+"已上报过注册");
            }
            // "login" is posted on every call, so a first-time account produces "register" and
            // then "login", in that order.
            UiEvent loginEvent = new UiEvent();
            loginEvent.setEvent("login");
            EventBus.getDefault().post(loginEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setPermissionDeny(boolean permissionDeny) {
        TrackUtil.permissionDeny = permissionDeny;
    }


}
