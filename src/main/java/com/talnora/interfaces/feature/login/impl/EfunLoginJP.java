/*
 * Implements the login interface for another product variant by passing most calls to
 * EfunLoginPlatform and turning its callbacks into the shared bind and unbind callbacks.
 * Third-party binding and its state check go through EfunLoginPlatform. Phone binding reads the
 * saved login response, then either opens a bindPhone.html page in a Custom Tab or runs a remote
 * phone state check. Bind results are 1 on success or when bound and 2 otherwise, and a successful
 * unbind reports 0. logout, restartGame, efunCommunity, systemSetting, efunMemberCenter and
 * efunMessageReadState do nothing here.
 */
package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.os.jp.callback.EfunCheckHasBoundCallback;
import com.talnora.os.jp.callback.EfunUnBindCallBack;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.os.sdk.listeners.UiEventCenter;
import com.talnora.os.sdk.phone.EfunCheckBindPhone;
import com.talnora.os.sdk.phone.OnEfunBindPhoneStateCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

import java.util.ArrayList;

public class EfunLoginJP extends EfunBaseProduct implements IEfunLogin {
    private static final String TAG = EfunLoginJP.class.getSimpleName();
    /**
     * Set by bindPhone. Each phone state check keeps its own copy, so a later bindPhone call does
     * not redirect an earlier pending answer.
     */
    private EfunBindCallback callback;

    @Override
    public void setLoginInfo(Activity activity, String level, String sid,
                             String serialId, String roleId, String roleName, String extInfo) {
        // The call takes roleId before serialId and puts roleName last, unlike this method's
        // parameter list, so keep these positions when editing; extInfo is also sent on as an
        // event upload.
        EfunLoginPlatform.setUserInfo(activity, level, sid, roleId, serialId, extInfo, roleName);
        UiEventCenter.getInstance(activity).uploadEvent(extInfo);
    }

    @Override
    public void login(Activity activity, EfunLoginEntity efunLoginEntity) {
        // Passes on only the entity's login callback; no other field of the entity is read here.
        EfunLoginPlatform.login(activity, efunLoginEntity.geteLoginCallback());
    }

    /**
     * Empty in this variant; a caller's entity and any callback it holds are ignored.
     */
    @Override
    public void logout(Activity activity, EfunLogoutEntity entity) {
    }

    @Override
    public void restartGame(Activity activity, EfunLoginEntity entity) {
    }

    @Override
    public void generateThirdAlias(Activity activity) {
        // Delegates with only the activity, so no result comes back through this class.
        EfunLoginPlatform.generateInheritCode(activity);
    }

    @Override
    public void efunCommunity(Activity activity, EfunSocialEntity entity) {
    }

    @Override
    public void systemSetting(Activity activity, EfunSettingEntity entity) {

    }

    @Override
    public void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity) {

    }

    @Override
    public void efunMessageReadState(Activity activity, MemberCenterListener message) {

    }

    @Override
    public void unBindAccount(Activity activity, EfunUnbindAccountEntity unbindAccountEntity) {
        // The platform's error text and bound platform name are dropped: a failure reports an
        // empty message, and a success reports code 0 with an empty message.
        EfunLoginPlatform.unBindAccount(activity, new EfunUnBindCallBack() {
            @Override
            public void onUnBindFail(String errMsg) {
                // The callback is read again when the answer arrives and skipped when null, so an
                // entity without one still lets the unbind run.
                if (unbindAccountEntity.getOnUnbindAccountCallback() != null) {
                    unbindAccountEntity.getOnUnbindAccountCallback().onUnbindFailed("");
                }
            }

            @Override
            public void onUnbindSuccess(String bindPlatform) {
                if (unbindAccountEntity.getOnUnbindAccountCallback() != null) {
                    unbindAccountEntity.getOnUnbindAccountCallback().onUnbindSuccess(0, "");
                }
            }
        });
    }

    @Override
    public void bind(Activity activity, EfunBindEntity bindEntity) {

        // Only BIND_THIRD_PLATFORM and CHECK_THIRD_PLATFORM_BIND_STATE are handled here; the phone
        // binding types are handled by bindPhone, and any other type does nothing.
        if (bindEntity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_THIRD_PLATFORM) {
            // The fully qualified name is needed because the platform's callback type has the same
            // simple name as the imported EfunBindCallback; the userID and email from a success
            // are not passed on.
            EfunLoginPlatform.socialAccountBind(activity, new com.talnora.os.jp.callback.EfunBindCallback() {
                @Override
                public void onSuccess(String userID, String email) {
                    if (bindEntity.getEfunBindCallback() != null) {
                        bindEntity.getEfunBindCallback().onBindResult(1,"");
                    }
                }

                @Override
                public void onFailed() {
                    if (bindEntity.getEfunBindCallback() != null) {
                        bindEntity.getEfunBindCallback().onBindResult(2,"");
                    }
                }
            });
        } else if (bindEntity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_THIRD_PLATFORM_BIND_STATE) {
            EfunLoginPlatform.checkHasBindThirdPlatform(activity, new EfunCheckHasBoundCallback() {
                @Override
                public void onCheckFinished(String s, ArrayList<String> arrayList) {
                    // Any non-null list counts as bound, even an empty one; only a null list gives
                    // 2, as does a failed check.
                    if (arrayList != null) {
                        if (bindEntity.getEfunBindCallback() != null) {
                            bindEntity.getEfunBindCallback().onBindResult(1,"");
                        }
                    } else {
                        if (bindEntity.getEfunBindCallback() != null) {
                            bindEntity.getEfunBindCallback().onBindResult(2,"");
                        }
                    }
                }

                @Override
                public void onCheckFailed(String s) {
                    if (bindEntity.getEfunBindCallback() != null) {
                        bindEntity.getEfunBindCallback().onBindResult(2,"");
                    }
                }
            });
        }

    }

    @Override
    public void bindPhone(Activity activity, EfunBindEntity bindEntity) {
        // A null parse result means there is no saved login, and the method returns before any
        // page opens or callback is called.
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        if (loginParameters == null) {
            LogUtil.i(TAG, "登录信息为空");
            return;
        }
        String uid = "" + loginParameters.getUserId();
        String timestamp = "" + loginParameters.getTimestamp();
        String sign = "" + loginParameters.getSign();

        // Assigned before the type check, so every call that gets past the login check replaces
        // the field, whatever the binding type.
        callback=bindEntity.getEfunBindCallback();
        if (bindEntity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE) {
            String preferredUrl = ResourceUtil.getStringByName(activity, "efunPlatformWebPreferredUrl");
            // TextUtils.isEmpty treats null and "" alike; either one ends the call with no page
            // and no callback.
            if (TextUtils.isEmpty(preferredUrl)) {
                LogUtil.i(TAG, "绑定手机域名 efunPlatformWebPreferredUrl 获取失败");
                return;
            }
            String language = ConfigUtil.getSdkLanguage(activity);
            String gameCode = ConfigUtil.getGameCode(activity);
            // Adds the separator once: a becomes a/, and a/ is left as it is.
            if (!(preferredUrl.endsWith("/"))) {
                preferredUrl = preferredUrl + "/";
            }
            // For base "a", uid 12, sign s, timestamp 99, language L and gameCode G this gives
            // "a/bindPhone.html?uid=12&sign=s&timestamp=99&language=L&gameCode=G".
            StringBuilder stringBuilder = new StringBuilder(preferredUrl);
            stringBuilder.append("bindPhone.html?");
            stringBuilder.append("uid=");
            stringBuilder.append(uid);
            stringBuilder.append("&sign=");
            stringBuilder.append(sign);
            stringBuilder.append("&timestamp=");
            stringBuilder.append(timestamp);
            stringBuilder.append("&language=");
            stringBuilder.append(language);
            stringBuilder.append("&gameCode=");
            stringBuilder.append(gameCode);


            preferredUrl = stringBuilder.toString();
            LogUtil.i(TAG, "拼接后url = " + preferredUrl);


            // The page runs in a browser tab, so this branch delivers no result to the bind
            // callback.
            Uri uri = Uri.parse(preferredUrl);
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .enableUrlBarHiding()
                    .build();
            customTabsIntent.launchUrl(activity, uri);
        } else if (bindEntity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            // A missing callback is only logged; the check still runs, and its answer is dropped
            // by the null checks below.
            if (bindEntity.getEfunBindCallback() == null){
                LogUtil.e(TAG,"绑定手机功能传入的OnEfunBindPhoneStateCallback参数为空!!!");
            }
            final EfunBindCallback bindCallback = callback;
            EfunCheckBindPhone.checkBainPhone(activity, uid, new OnEfunBindPhoneStateCallback() {
                @Override
                public void stateCallback(String s) {
                    // Comparing from the literal side is null-safe: ALRESDY_BIND gives 1, and any
                    // other answer, null included, gives 2.
                    if("ALRESDY_BIND".equals(s)){
                        if(bindCallback!=null){
                            bindCallback.onBindResult(1,"");
                        }
                    }else{
                        if(bindCallback!=null){
                            bindCallback.onBindResult(2,"");
                        }
                    }
                }
            });
        }
    }
}
