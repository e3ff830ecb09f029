/*
 * Connects the game-facing IEfunLogin calls to the TW SDK. Each game callback taken from the
 * passed entity is wrapped in a TW listener, and TW events are turned into the game's calls or
 * integer result codes. Login, logout and the account manager forward screen results, and both
 * logout paths clear the role event before telling the game. Phone binding is dispatched on the
 * entity's binding type, either to a person page or to PersonalInfoUtil and EfunCheckBindPhone
 * requests whose outcomes become bind results. setLoginInfo hands TwuiEntrance a LoginAuthBean,
 * and the PersonalInfoUtil requests read the login type, sign and timestamp back through
 * TwuiEntrance getters.
 */
package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.os.sdk.listeners.UiEventCenter;
import com.talnora.os.sdk.phone.EfunCheckBindPhone;
import com.talnora.os.sdk.phone.OnEfunBindPhoneStateCallback;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.meldaro.twplatform.modules.person.PersonalInfoUtil;

/**
 * Routes IEfunLogin calls to the TW login screens (TwuiEntrance), the person page (TwEntrance) and
 * the platform's member info and phone bind (PersonalInfoUtil). restartGame, efunCommunity,
 * efunMessageReadState, generateThirdAlias, unBindAccount and systemSetting do nothing.
 */
public class EfunLoginTW extends EfunBaseProduct implements IEfunLogin {
    /**
     * 执行登陆操作
     *
     * @param activity 上下文
     */
    @Override
    public void login(final Activity activity, final EfunLoginEntity entity) {
        // A successful login passes the TW LoginResultBean to the game's callback unchanged, and a
        // cancel is reported as onBackPressed. A null entity or callback silently drops either
        // event.
        TwuiEntrance.login(activity, new LoginListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultEntity) {
                if (entity != null && entity.geteLoginCallback() != null) {
                    entity.geteLoginCallback().onSuccess(loginResultEntity);
                }
            }

            @Override
            public void onCancel() {
                if (entity != null && entity.geteLoginCallback() != null) {
                    entity.geteLoginCallback().onBackPressed();
                }
            }
        });
    }

    @Override
    public void restartGame(Activity activity, EfunLoginEntity entity) {

    }

    /**
     * 执行登出操作
     *
     * @param activity 上下文
     */
    @Override
    public void logout(final Activity activity, final EfunLogoutEntity entity) {
        // When TW finishes logging out, the role event is cleared first and the game's afterLogout
        // runs after it, if one was supplied.
        TwuiEntrance.logout(activity, new LogoutListener() {
            @Override
            public void afterLogout() {
                EfunEventMgr.roleEvent(activity, false);
                if (entity != null && entity.getEfunLogoutCallBack() != null) {
                    entity.getEfunLogoutCallBack().afterLogout();
                }
            }
        });
    }

    /**
     * 执行社群操作
     *
     * @param activity 上下文
     */
    @Override
    public void efunCommunity(Activity activity, EfunSocialEntity entity) {

    }

    /**
     * 执行会员中心功能
     *
     * @param activity 上下文
     */
    @Override
    public void efunMemberCenter(final Activity activity, final EfunMemberCenterEntity entity) {
        // The callback is read from entity before the manager opens, so entity must be non-null;
        // the callback itself may be null, because each handler checks it.
        final EfunMemberCenterCallback memberCenterCallback = entity.getMemberCenterCallback();
        // A logout clears the role event and reports 2. Closing the manager only reports 5.
        TwuiEntrance.startAccountManager(activity, new ManageListener() {
            @Override
            public void onLogout() {
                EfunEventMgr.roleEvent(activity, false);
                if (memberCenterCallback != null) {
                    memberCenterCallback.onProcessFinished(2, null);
                }
            }

            @Override
            public void onFinish() {
                if (memberCenterCallback != null) {
                    memberCenterCallback.onProcessFinished(5, null);
                }
            }
        });
    }

    @Override
    public void efunMessageReadState(Activity activity, MemberCenterListener listener) {

    }

    @Override
    public void bind(Activity activity, EfunBindEntity entity) {
        // The callback is read once and shared by every branch. A null callback is only logged, so
        // processing continues and each result is then dropped at its null check; entity itself
        // must be non-null.
        final EfunBindCallback callback = entity.getEfunBindCallback();
        // Four binding types are handled; any other type does nothing and reports nothing.
        if ((entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE)) {
            if (callback == null) {
                LogUtil.e("efun", "绑定手机功能传入的EfunBindCallbackk参数为空!!!");
            }
            // 接入统一账号
            if ("Y".equals(ResourceUtil.getStringByName(activity, "integrate_platform").toUpperCase())) {
                // The person page opens only when the integrate_platform resource, upper-cased,
                // equals "Y", so "y" also qualifies. Otherwise BIND_PHONE makes no call and no
                // callback, and closing the page always reports onBindResult(3, "").
                TwEntrance
                        .startPersonPage(activity,
                                new OnPageCloseCallBack() {
                                    @Override
                                    public void callBack() {
                                        if (callback != null) {
                                            callback.onBindResult(3, "");
                                        }
                                    }
                                });
            }
        } else if (entity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            // The login type, sign and timestamp are read from TwuiEntrance at call time, not
            // from entity. A failure reports 2. Success reports 1 if the phone is authenticated,
            // else 2. A null userInfoBean gives no callback.
            PersonalInfoUtil.getMemberUserInfo(
                    activity,
                    entity.getUserId(),
                    TwuiEntrance.getLoginType(activity),
                    entity.getRoleId(),
                    entity.getServerCode(),
                    TwuiEntrance.getLoginSign(activity),
                    TwuiEntrance.getLoginTimeStamp(activity),
                    new PersonalInfoUtil.Callback() {
                        @Override
                        public void onFailed(String message) {
                            if (callback != null) {
                                callback.onBindResult(2, "");//没有绑定手机
                            }
                        }

                        @Override
                        public void onSuccess(MemberInfo.ResultBean.UserInfoBean userInfoBean) {
                            // The result is reported only when both the user info and the callback
                            // are present, so a success with a null userInfoBean stays silent.
                            if (userInfoBean != null && callback != null) {
                                if (userInfoBean.getPhoneInfo().isIsAuthPhone()) {
                                    callback.onBindResult(1, "");//已经绑定手机
                                } else {
                                    callback.onBindResult(2, "");//没有绑定手机
                                }
                            }
                        }
                    });
        } else if (entity.getBindingType() == EfunBindEntity.EfunBindingType.GET_VERIFY_CODE_BY_PHONE) {
            // The request carries the entity's phone along with the TW login values. A failure
            // reports 5, and a success is judged by the phone's authentication flag below.
            PersonalInfoUtil.getVerifyCodeByPhone(
                    activity,
                    entity.getUserId(),
                    TwuiEntrance.getLoginType(activity),
                    entity.getRoleId(),
                    entity.getServerCode(),
                    TwuiEntrance.getLoginSign(activity),
                    TwuiEntrance.getLoginTimeStamp(activity),
                    entity.getPhone(),
                    new PersonalInfoUtil.Callback() {
                        @Override
                        public void onFailed(String message) {
                            //发送短信验证码失败
                            if (callback != null) {
                                callback.onBindResult(5, "");
                            }
                        }

                        @Override
                        public void onSuccess(MemberInfo.ResultBean.UserInfoBean userInfoBean) {
                            if (userInfoBean != null && callback != null) {
                                // An authenticated phone reports 1, and any other successful
                                // response reports 4. As in the state check, a null userInfoBean
                                // gives no callback.
                                if (userInfoBean.getPhoneInfo().isIsAuthPhone()) {
                                    //已认证
                                    callback.onBindResult(1, "");
                                } else {
                                    //未认证
                                    //发送短信验证码成功
                                    callback.onBindResult(4, "");
                                }
                            }
                        }
                    });
        } else if (entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE_WITH_CP_UI) {
            // A null or empty verify code is rejected before any request: it reports 5 with the
            // message "VerifyCode is empty" and returns.
            if (TextUtils.isEmpty(entity.getVerifyCode())) {
                //验证码不能为空
                if (callback != null) {
                    callback.onBindResult(5, "VerifyCode is empty");
                }
                return;
            }
            // Sends the entity's phone and verify code together with the TW login values. A
            // failure reports 5.
            PersonalInfoUtil.bindPhoneByVerifyCode(
                    activity,
                    entity.getUserId(),
                    TwuiEntrance.getLoginType(activity),
                    entity.getRoleId(),
                    entity.getServerCode(),
                    TwuiEntrance.getLoginSign(activity),
                    TwuiEntrance.getLoginTimeStamp(activity),
                    entity.getPhone(),
                    entity.getVerifyCode(),
                    new PersonalInfoUtil.Callback() {
                        @Override
                        public void onFailed(String message) {
                            if (callback != null) {
                                //绑定失败
                                callback.onBindResult(5, "");
                            }
                        }

                        @Override
                        public void onSuccess(MemberInfo.ResultBean.UserInfoBean userInfoBean) {

                            // Any success reports 4 without looking at userInfoBean, unlike the
                            // two requests above, which branch on the phone's authentication flag.
                            if (callback != null) {
                                //绑定成功
                                callback.onBindResult(4, "");
                            }
                        }
                    });
        }
    }

    @Override
    public void bindPhone(final Activity activity, EfunBindEntity entity) {
        // Handles only BIND_PHONE and CHECK_PHONE_BINDING_STATE; any other type does nothing.
        // Unlike bind, the state check here goes through EfunCheckBindPhone with just the user id,
        // not through PersonalInfoUtil.
        final EfunBindCallback callback = entity.getEfunBindCallback();
        if ((entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE)) {
            if (callback == null) {
                LogUtil.e("efun", "绑定手机功能传入的EfunBindCallbackk参数为空!!!");
            }
            // 接入统一账号
            if ("Y".equals(ResourceUtil.getStringByName(activity, "integrate_platform").toUpperCase())) {
                TwEntrance
                        .startPersonPage(activity,
                                new OnPageCloseCallBack() {
                                    @Override
                                    public void callBack() {
                                        if (callback != null) {
                                            callback.onBindResult(3, "");
                                        }
                                    }
                                });
            }
        } else if (entity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            // A missing callback is only logged; the check still runs and its result is dropped.
            if (callback == null) {
                LogUtil.e("efun", "绑定手机功能传入的EfunBindCallbackk参数为空!!!");
            }
            EfunCheckBindPhone.checkBainPhone(activity, entity.getUserId(), new OnEfunBindPhoneStateCallback() {
                @Override
                public void stateCallback(String s) {
                    // Only the exact string "ALRESDY_BIND" reports 1. Any other state string
                    // reports 2, and so does null, since equals on null is false.
                    if ("ALRESDY_BIND".equals(s)) {
                        if (callback != null) {
                            callback.onBindResult(1, "");//已经绑定手机
                        }
                    } else {
                        if (callback != null) {
                            callback.onBindResult(2, "");//没有绑定手机
                        }
                    }
                }
            });


        }
    }

    /**
     * 执行渠道号生成
     */
    @Override
    public void generateThirdAlias(Activity activity) {

    }

    /**
     * 执行解绑操作
     *
     * @param activity           上下文
     * @param unBindAccountEntity 解绑信息实体
     */
    @Override
    public void unBindAccount(Activity activity, EfunUnbindAccountEntity unBindAccountEntity) {

    }

    /**
     * The flat arguments are wrapped into a LoginAuthBean, because TwuiEntrance takes the bean.
     * The event is uploaded through uploadEvent; expired is not kept.
     */
    @Override
    public void setLoginInfo(Activity activity, String userId, String timestamp, String sign, String accessToken, String expired, String event) {
        //new 一个TW 的bean
        LoginAuthBean bean = new LoginAuthBean(userId, timestamp, sign, accessToken);
        // Only the four values in the bean reach TwuiEntrance; the PersonalInfoUtil requests in
        // bind read the login sign and timestamp from TwuiEntrance.
        TwuiEntrance.setLoginInfo(activity, bean);
        // The event goes through uploadEvent, where the KR implementation uses uploadEventKr.
        UiEventCenter.getInstance(activity).uploadEvent(event);
    }

    @Override
    public void systemSetting(Activity activity, EfunSettingEntity settingEntity) {

    }


    /**
     * 针对 系统页面回调  这里是接收的 获取 Intent数据 以及 ResultCode 在 startActivityForResult方式启动系统会有效果
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this class adds no handling of its own for activity
        // results.
        super.onActivityResult(activity, requestCode, resultCode, data);
    }
}
