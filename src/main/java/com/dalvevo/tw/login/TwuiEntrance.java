/*
 * Coordinates the login flow with static methods and one static LoginListener. login stores the
 * listener, applies the login config switches, and may show an announcement. login2 then shows the
 * privacy protocol until the user agrees, which is remembered in SpUtil, and starts LoginActivity.
 * The screens and dialogs report back through loginSucceed and loginCancel, which notify the
 * listener from the most recent login call. setLoginInfo saves the verified credentials for
 * auto-login and fetches VIP tips to show in a dialog; logout clears that saved data and signs out
 * the Google and Facebook sessions.
 */
package com.dalvevo.tw.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.tw.login.bean.VipMessageEntity;
import com.dalvevo.tw.login.dialog.AnnouncementDialog;
import com.dalvevo.tw.login.dialog.ManageDialog;
import com.dalvevo.tw.login.dialog.MessageDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.dialog.VipDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.InitializationHelper;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * 渠道登录SDK入口
 */
public class TwuiEntrance {
    public static final String VERSION_CODE = "6.2.4";
    /**
     * SpUtil key; it is set to true only on the two agree paths, and once true the protocol dialog
     * is never shown again.
     */
    private static final String PROTOCOL_DIALOG_DISPLAY = "PROTOCOL_DIALOG_DISPLAY";

    //登录回调
    private static LoginListener mLoginListener;

    public static String getAccount(Context context) {
        return AccountHelper.getLastAccount(context);
    }

    public static String getLoginSign(Context context) {
        return DataHelper.getLoginSign(context);
    }

    public static String getLoginTimeStamp(Context context) {
        return DataHelper.getLoginTimeStamp(context);
    }

    public static String getLoginType(Context context) {
        return DataHelper.getLoginType(context);
    }

    public static void init(Activity context) {
        InitializationHelper.initSwitchData(context);
    }


    public static void login(final Activity act, LoginListener callback) {
        // Stored before any dialog opens, so cancels from the notice, protocol or LoginActivity
        // reach this caller.
        mLoginListener = callback;
        // 处理登录开关
        Login config = AppInfo.getConfig(act, "login", Login.class);
        // Without a login config, the activation, auto-login popup and home switches are left
        // untouched.
        if (config != null) {
            ActivationHelper.setNewActivation(act, config.getUserSwitchEnable());
            DataHelper.saveAutoLoginPopup(act, config.getAutoLoginPopup()); // 登录后 自动弹二方
            HomeViewManager.handleLoginSwitch(act, config);
        }

        //显示公告
        Notice noticeConfig = AppInfo.getConfig(act, "notice", Notice.class);
        // The flow continues only from the cancel listener: the dialog must close through cancel
        // (Back, an outside touch or cancel()), since a plain dismiss() does not trigger it and
        // login2 would never run.
        if (noticeConfig != null && !TextUtils.isEmpty(noticeConfig.getGameUrl())) {
            AnnouncementDialog dialog = new AnnouncementDialog(act, noticeConfig.getGameUrl());
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    login2(act);
                }
            });
            dialog.show();
        } else {
            //没有获取到公告，则直接显示登录界面
            login2(act);
        }
        // Logged immediately, before any dialog is answered.
        FirebaseProxy.logEvent(act, "login_start", null);
    }

    private static void login2(final Activity activity) {

        boolean showDialog = SpUtil.getBoolean(activity, PROTOCOL_DIALOG_DISPLAY);
        AdvertisingAudit config = AppInfo.getConfig(activity, "advertisingAudit", AdvertisingAudit.class);
        // The protocol dialog appears only when the agreement flag is not yet true and a non-empty
        // terms link is configured; any other case goes straight to LoginActivity.
        if (!showDialog && config != null && !TextUtils.isEmpty(config.getTermsLink())) {
            //隐私协议同意之前每次登录都提示，同意后不再提示
            ProtocolDialog protocolDialog = new ProtocolDialog(activity, config.getTermsLink(), new ProtocolDialog.CallBack() {

                @Override
                public void onAgree() {
                    SpUtil.saveBoolean(activity, PROTOCOL_DIALOG_DISPLAY, true);
                    // Only the component is taken from the application context; starting from the
                    // activity means no NEW_TASK flag is needed.
                    Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void onCancel() {
                    loginCancel(activity);
                }

                @Override
                public void onDisagree() {
                    // Disagreeing opens a second confirmation dialog; disagreeing there as well
                    // cancels the login.
                    showProtocolDialog(activity);
                }
            });
            protocolDialog.show();
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Clearing the saved auto-login info first means the next LoginActivity will not auto-login;
     * the listener is kept, so each call notifies it again.
     */
    public static void loginCancel(Context context) {
        DataHelper.clearAutoLoginInfo(context);
        if (mLoginListener != null) {
            mLoginListener.onCancel();
        }
    }

    /**
     * The context is unused; success only reaches the listener registered by the last login call.
     */
    public static void loginSucceed(Context context, LoginResultBean bean) {
        if (mLoginListener != null) {
            mLoginListener.onSuccess(bean);
        }
    }


    public static void logout(Context context) {
        logout(context, null);
    }

    /**
     * Local auto-login data is cleared and both third-party sessions are signed out before the
     * optional callback runs.
     */
    public static void logout(Context context, LogoutListener listener) {
        DataHelper.clearAutoLoginInfo(context);
        GoogleProxy.logout(context); //google账号logout登出操作
        FacebookProxy.logout(context); //Facebook账号logout登出操作
        if (listener != null) {
            listener.afterLogout();
        }
    }

    public static void setLoginInfo(final Activity activity, final LoginAuthBean bean) {
        if (activity == null) {
            return;
        }
        // Called even with a null bean, before the null check that guards the tips query.
        DataHelper.saveAutoLoginInfo(activity, bean);
        //查询会员提示信息
        //图片开关开启且图片数量>0  展示图片
        //图片开关关闭且文字数量>0  展示tips提示文字内容
        if (bean != null) {
            // Asynchronous: the reply may arrive after the activity has closed, which is why
            // onSuccess checks isFinishing before touching any UI.
            PlatformHelper.getTipsMessage(activity, bean.getUserId(), bean.getTimestamp(), bean.getSign(), new PlatformCallback.TipsMessageCallback() {
                @Override
                public void onError() {
                    LogUtil.w("获取会员tips信息失败");
                }

                @Override
                public void onSuccess(String response) {
                    if (activity.isFinishing()) return;
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    VipMessageEntity vipMessageEntity = GsonUtil.fromJson(response, VipMessageEntity.class);
                    if (vipMessageEntity != null) {
                        // Only this response code with a non-null data block leads to a dialog;
                        // other codes and unparsable JSON are ignored silently.
                        if ("e1000".equals(vipMessageEntity.getCode()) && vipMessageEntity.getData() != null) {
                            //解析图片，文字
                            //开启图片开关
                            if (vipMessageEntity.getData().isImgFlag()) {
                                if (vipMessageEntity.getData().getImage() != null && !vipMessageEntity.getData().getImage().isEmpty()) {
                                    showVipDialog(activity, vipMessageEntity, bean.getUserId(), bean.getSign(), bean.getTimestamp());
                                } else {
                                    LogUtil.w("VIP信息图片集合为空");
                                }
                            } else {
                                //关闭图片开关
                                if (vipMessageEntity.getData().getTips() != null && !vipMessageEntity.getData().getTips().isEmpty()) {
                                    showVipDialog(activity, vipMessageEntity, bean.getUserId(), bean.getSign(), bean.getTimestamp());
                                } else {
                                    LogUtil.w("VIP文本内容集合为空");
                                }
                            }
                        }
                    }
                }
            });
        }
        // Logged right away, whether or not the bean was null and without waiting for the tips
        // reply.
        FirebaseProxy.logEvent(activity, "login_verify_succ", null);
    }


    private static void showProtocolDialog(Context context) {
        MessageDialog messageDialog = new MessageDialog(context, new MessageDialog.CallBack() {

            @Override
            public void onAgree() {
                // Agreeing here has the same effect as agreeing in the first protocol dialog.
                SpUtil.saveBoolean(context, PROTOCOL_DIALOG_DISPLAY, true);
                Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
                loginCancel(context);
            }

            @Override
            public void onDisagree() {
                loginCancel(context);
            }
        });
        messageDialog.show();
    }


    private static void showVipDialog(final Activity activity, VipMessageEntity vipMessageEntity, String userId, String sign, String timestamp) {
        VipDialog vipDialog = new VipDialog(activity);

        vipDialog.setContent(vipMessageEntity.getData(), userId, sign, timestamp);
        vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        vipDialog.show();

    }

    public static void startAccountManager(Activity act, ManageListener callback) {
        // A null activity is ignored and the callback is never called.
        if (act == null) {
            return;
        }
        ManageDialog dialog = new ManageDialog(act, callback);
        dialog.show();
    }


}
