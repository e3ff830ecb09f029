/*
 * Static entry points that a game calls for the community page, customer service, the exit dialog,
 * account management, splash screens, in-app review, language and event tracking. Each method logs
 * the call and hands the work to a dedicated helper, sometimes after null checks, or after
 * wrapping the caller's callback so that each relay is logged. The class keeps no state besides
 * its log tag. Login data is read from AccountTemplate, and the splash, tracking and account work
 * is done by the helpers it calls.
 */
package com.dalvevo.template.feature;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvevo.common.feature.splash.SplashHelper;
import com.dalvevo.common.feature.splash.contract.SplashCallBack;
import com.dalvevo.common.push.EsdkPush;
import com.dalvevo.common.track.EventEntity;
import com.dalvevo.common.track.EventTrack;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.feature.contract.EsdkGlobalCallbackEntity;
import com.dalvevo.template.feature.contract.EsdkLanguageEnum;
import com.dalvevo.template.feature.contract.EsdkSplashCallback;
import com.dalvevo.template.feature.contract.EsdkSplashEntity;
import com.dalvevo.template.feature.cs.CustomerServiceTemplate;
import com.dalvevo.template.feature.exit.EsdkExitGameCallback;
import com.dalvevo.template.feature.exit.ExitGameTemplate;
import com.dalvevo.template.feature.manage.AccountManageTemplate;
import com.dalvevo.template.feature.manage.contract.EsdkGetInheritCodeCallback;
import com.dalvevo.template.feature.manage.contract.EsdkManageCallback;
import com.dalvevo.template.feature.manage.contract.EsdkUnbindAccountCallback;
import com.dalvevo.template.feature.review.EsdkReviewCallback;
import com.dalvevo.template.feature.track.PerformanceAnalysis;
import com.dalvevo.third.CafeProxy;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

public class FeatureTemplate {

    private static final String TAG = FeatureTemplate.class.getSimpleName();

    /**
     * 游戏内社区
     *
     * @param activity (必填)
     */
    public static void cafeView(Activity activity) {
        LogUtil.i(TAG, "cafeView: Called!");

        // With no stored login the community page is still opened, but with an empty user id
        // instead of null.
        EsdkLoginAuthEntity auth = AccountTemplate.getInstance().getLoginInfo(activity);
        CafeProxy.cafeHome(activity, auth == null ? "" : auth.getUserId());
    }

    /**
     * 客服中心
     *
     * @param activity (必填)
     * @param vipLevel (选填)
     */
    public static void customerService(Activity activity, String vipLevel) {
        LogUtil.i(TAG, "customerService: Called!");
        LogUtil.i(TAG, "customerService vipLevel: " + vipLevel);

        // Region selection and the gathering of user and role data both happen inside
        // CustomerServiceTemplate.
        CustomerServiceTemplate.customerService(activity, vipLevel);
    }

    /**
     * 退出游戏
     *
     * @param activity (必填)
     * @param callback (必填)
     */
    public static void exitGame(Activity activity, EsdkExitGameCallback callback) {
        LogUtil.i(TAG, "exitGame: Called!");

        // The caller's callback is wrapped rather than passed through, so each outcome is logged
        // before it is relayed. The wrapper calls it without a null check, so a callback is
        // required.
        ExitGameTemplate.exitGame(activity, new EsdkExitGameCallback() {
            @Override
            public void onCancel() {
                LogUtil.i(TAG, "exitGame->onCancel: Called!");
                callback.onCancel();
            }

            @Override
            public void onExit() {
                LogUtil.i(TAG, "exitGame->onExit: Called!");
                callback.onExit();
            }
        });
    }

    /**
     * 获取转移码
     *
     * @param activity (必填)
     * @param callback (必填)
     */
    public static void getInheritCode(Activity activity, EsdkGetInheritCodeCallback callback) {
        LogUtil.i(TAG, "getInheritCode: Called!");

        AccountManageTemplate.getInheritCode(activity, callback);
    }

    /**
     * 显示欢迎页
     *
     * @param splashEntity (必填)
     */
    public static void initSplash(EsdkSplashEntity splashEntity) {
        LogUtil.i(TAG, "initSplash: Called!");
        // A null entity is ignored silently, with no error reported to the caller.
        if (splashEntity == null) {
            return;
        }
        // The contract entity is converted to the common splash type before SplashHelper sees it.
        SplashHelper.getInstance().initSplash(splashEntity.toSplashEntity());
    }

    /**
     * 打点
     *
     * @param context (必填)
     * @param events  (必填)
     */
    public static void performanceAnalysis(Context context, String events) {
        LogUtil.i(TAG, "performanceAnalysis: Called!");

        PerformanceAnalysis.track(context, events);
    }

    /**
     * 应用内评论
     *
     * @param activity (必填)
     */
    public static void review(Activity activity, EsdkReviewCallback callback) {
        LogUtil.i(TAG, "review: Called!");

        // The callback is optional here: completion is logged either way and forwarded only when a
        // callback was given.
        GoogleProxy.review(activity, new GoogleContract.ReviewCallback() {
            @Override
            public void onComplete() {
                LogUtil.i(TAG, "review onComplete: Called!");
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 设置全局回调
     *
     * @param entity (必填)
     */
    public static void setGlobalCallback(Activity activity, EsdkGlobalCallbackEntity entity) {
        LogUtil.i(TAG, "setGlobalCallback: Called!");

        // The exit and logout callbacks in the entity are registered through ExitGameTemplate,
        // which also receives the activity.
        ExitGameTemplate.setGlobalCallback(activity, entity);
    }

    /**
     * 设置SDK标准语言
     *
     * @param activity (必填)
     * @param language (必填)
     */
    public static void setLanguage(Activity activity, EsdkLanguageEnum language) {
        LogUtil.i(TAG, "setLanguage: Called!");
        LogUtil.i(TAG, "setLanguage language: " + language.getLanguageCode());

        // The language code is stored first and push is told afterwards, so changeLanguage can
        // pick up the new setting.
        ConfigUtil.setSdkLanguage(activity, language.getLanguageCode());
        EsdkPush.changeLanguage(activity);
    }

    /**
     * 开始显示欢迎页
     *
     * @param activity     (必填)
     * @param splashEntity (必填)
     * @param callBack     (必填)
     */
    public static void startSplash(Activity activity,
                                   EsdkSplashEntity splashEntity,
                                   EsdkSplashCallback callBack) {
        LogUtil.i(TAG, "startSplash: Called!");
        // All three arguments must be non-null, otherwise nothing happens and no callback ever
        // fires.
        if (activity == null || splashEntity == null || callBack == null) {
            return;
        }
        SplashHelper.getInstance().startSplash(activity, splashEntity.toSplashEntity(), new SplashCallBack() {
            @Override
            public void onEndSplash() {
                if (callBack != null) {
                    callBack.onEndSplash();
                }
            }

            @Override
            public void onStartSplash() {
                if (callBack != null) {
                    callBack.onStartSplash();
                }
            }
        });
    }

    /**
     * 打点
     *
     * @param activity     (必填)
     * @param trackChannel (选填)
     * @param eventName    (必填)
     * @param eventData    (选填)
     */
    public static void track(Activity activity, int trackChannel, String eventName, Bundle eventData) {
        LogUtil.i(TAG, "track: Called!");
        if (activity == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        // The event is built from its name. A channel or extra data is added only when supplied.
        EventEntity.Builder builder = new EventEntity.Builder(eventName);
        // Zero or a negative channel leaves the builder's default channel in place.
        if (trackChannel > 0) {
            builder.setTrackChannel(trackChannel);
        }
        // Known identity keys are moved out of the caller's Bundle into dedicated builder fields,
        // so the Bundle is changed in place. For example, {userId:"u1", level:5} sets the user id
        // to "u1" and leaves {level:5} as the params.
        if (eventData != null) {
            try {
                if (eventData.containsKey("userId")) {
                    String userId = eventData.getString("userId");
                    builder.setUserId(userId);
                    eventData.remove("userId");
                }
                // serverName is read only when serverCode is present. A missing serverName is
                // passed as null, since Bundle.getString returns null for absent keys.
                if (eventData.containsKey("serverCode")) {
                    String serverCode = eventData.getString("serverCode");
                    String serverName = eventData.getString("serverName");
                    builder.setServerInfo(serverCode, serverName);
                    eventData.remove("serverCode");
                    eventData.remove("serverName");
                }
                // The role name and level are likewise taken only when roleId exists, and a
                // missing one is passed as null.
                if (eventData.containsKey("roleId")) {
                    String roleId = eventData.getString("roleId");
                    String roleName = eventData.getString("roleName");
                    String roleLevel = eventData.getString("roleLevel");
                    builder.setRoleInfo(roleId, roleName, roleLevel);
                    eventData.remove("roleId");
                    eventData.remove("roleName");
                    eventData.remove("roleLevel");
                }
            } catch (Exception e) {
                LogUtil.w(TAG, "track: " + e.getMessage(), e);
            }
            // Whatever is left in the Bundle after extraction becomes the event's free-form
            // parameters.
            builder.setParams(eventData);
        }
        EventTrack.track(activity, builder.build());
    }

    /**
     * 解除账号绑定
     *
     * @param activity (必填)
     * @param callback (必选)
     */
    public static void unbindAccount(Activity activity, EsdkUnbindAccountCallback callback) {
        LogUtil.i(TAG, "unbindAccount: Called!");

        AccountManageTemplate.unbindAccount(activity, callback);
    }

    /**
     * 账号中心
     *
     * @param activity (必填)
     */
    public static void userCenter(Activity activity, EsdkManageCallback callback) {
        LogUtil.i(TAG, "userCenter: Called!");

        AccountManageTemplate.userCenter(activity, callback);
    }
}
