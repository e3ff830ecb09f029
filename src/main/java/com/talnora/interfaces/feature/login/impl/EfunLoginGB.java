/*
 * Implements the login interface for one product variant in which most entry points do nothing and
 * the working path is phone binding. bind and bindPhone run the same steps. They read the saved
 * login response and take uid, timestamp and sign from it. Then they either open a bindPhone.html
 * page in a Custom Tab or run a remote phone state check, which answers the caller's bind callback
 * with 1 or 2. Without a saved login both return before any page or callback. systemSetting and
 * efunMemberCenter check their entities and log an error when a required field is missing or
 * empty.
 */
package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.os.sdk.phone.EfunCheckBindPhone;
import com.talnora.os.sdk.phone.OnEfunBindPhoneStateCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.callback.EfunAccountSettingCallback;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

public class EfunLoginGB extends EfunBaseProduct implements IEfunLogin {
    private static final String TAG = EfunLoginGB.class.getSimpleName();
    //判断是否拉起过CustomTabs
    private boolean mCustomTabsOpened = false;
    /**
     * Holds the bind callback of the latest bind or bindPhone call. The phone state check answers
     * the callback passed with its own call.
     */
    private EfunBindCallback callback;

    @Override
    public void setLoginInfo(Activity activity, String level, String sid,
                             String serialId, String roleId, String roleName, String extInfo) {

    }
    /**
     * Does nothing in this variant, as do logout, restartGame, generateThirdAlias, efunCommunity,
     * efunMessageReadState and unBindAccount; any callback carried by the entity is never invoked.
     */
    @Override
    public void login(Activity activity, EfunLoginEntity efunLoginEntity) {
    }

    @Override
    public void logout(Activity activity, EfunLogoutEntity entity) {
    }

    @Override
    public void restartGame(Activity activity, EfunLoginEntity entity) {
    }
    @Override
    public void generateThirdAlias(Activity activity) {
    }
    @Override
    public void efunCommunity(Activity activity, EfunSocialEntity entity) {
    }
    @Override
    public void systemSetting(Activity activity, EfunSettingEntity entity) {
        // Rejects the entity when the photo is null or any of role name, server name and role
        // level is null or exactly empty; a value of only spaces, such as " ", passes because it
        // is compared only with "".
        if (entity.getRolePhoto() == null || entity.getRoleName() == null
                || "".equals(entity.getRoleName()) || entity.getServerName() == null
                || "".equals(entity.getServerName()) || entity.getRoleLevel() == null
                || "".equals(entity.getRoleLevel())
                ) {
            Log.e("efun", "请使用new EfunSettingEntity(Bitmap,serverName,roleName,roleLevel,\n" +
                    "\t\tEfunSystemSettingCallback)构造函数创建对象，EfunSystemSettingCallback传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
        } else if (entity.getEfunSettingCallBack() != null && !(entity.getEfunSettingCallBack() instanceof EfunAccountSettingCallback)) {
            Log.e("efun", "EfunSystemSettingCallback参数必须传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
        }
    }
    @Override
    public void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity) {
        // Uses the same field rule as systemSetting, but the type of the member center callback is
        // not checked here.
        if (entity.getRolePhoto() == null || entity.getRoleName() == null
                || "".equals(entity.getRoleName()) || entity.getServerName() == null
                || "".equals(entity.getServerName()) || entity.getRoleLevel() == null
                || "".equals(entity.getRoleLevel())
                ) {
            Log.e("efun", "请使用new EfunSettingEntity(Bitmap,serverName,roleName,roleLevel,\n" +
                    "\t\tEfunSystemSettingCallback)构造函数创建对象，EfunSystemSettingCallback传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
        } else {
            entity.getMemberCenterCallback();
        }
    }
    @Override
    public void efunMessageReadState(Activity activity, MemberCenterListener message) {

    }
    @Override
    public void unBindAccount(Activity activity, EfunUnbindAccountEntity unbindAccountEntity) {
    }

    /**
     * The order of steps matters: the login response supplies the uid, timestamp and sign that
     * both branches need, so nothing is launched or checked before a saved login exists.
     */
    @Override
    public void bind(Activity activity, EfunBindEntity bindEntity) {

        // A null parse result means there is no saved login; the method then returns without
        // calling the bind callback, so the caller gets no answer at all.
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        if (loginParameters == null) {
            LogUtil.i(TAG, "登录信息为空");
            return;
        }
        // String concatenation turns a null object from these getters into the text null instead
        // of throwing, and that text would go into the URL or the check.
        String uid = "" + loginParameters.getUserId();
        String timestamp = "" + loginParameters.getTimestamp();
        String sign = "" + loginParameters.getSign();

        // Stored before the type check, so the field is replaced even when the binding type
        // matches neither branch.
        callback=bindEntity.getEfunBindCallback();
        // Only BIND_PHONE and CHECK_PHONE_BINDING_STATE are handled; any other type ends the call
        // with no page and no callback.
        if (bindEntity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE) {
            String preferredUrl = ResourceUtil.getStringByName(activity, "efunPlatformWebPreferredUrl");
            // TextUtils.isEmpty treats null and "" alike, and either one stops the bind before any
            // page opens.
            if (TextUtils.isEmpty(preferredUrl)) {
                LogUtil.i(TAG, "绑定手机域名 efunPlatformWebPreferredUrl 获取失败");
                return;
            }
            String language = ConfigUtil.getSdkLanguage(activity);
            String gameCode = ConfigUtil.getGameCode(activity);
            // Adds the separator once: base a becomes a/, while a/ is left as it is, so the path
            // never gets a double slash.
            if (!(preferredUrl.endsWith("/"))) {
                preferredUrl = preferredUrl + "/";
            }
            // For base "a", uid 12, sign s, timestamp 99, language L and gameCode G the result is
            // "a/bindPhone.html?uid=12&sign=s&timestamp=99&language=L&gameCode=G". Values are
            // appended as they are, in this order.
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


            // Set just before the page opens; the page runs in a browser tab, so this branch
            // delivers no result to the bind callback.
            mCustomTabsOpened = true;
            Uri uri = Uri.parse(preferredUrl);
            // enableUrlBarHiding lets the tab hide its address bar while the user scrolls the
            // page.
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .enableUrlBarHiding()
                    .build();
            customTabsIntent.launchUrl(activity, uri);
        } else if (bindEntity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            // A missing callback is only logged; the remote check still runs, and its answer is
            // then dropped by the null checks below.
            if (bindEntity.getEfunBindCallback() == null){
                LogUtil.e(TAG,"绑定手机功能传入的OnEfunBindPhoneStateCallback参数为空!!!");
            }
            final EfunBindCallback bindCallback = bindEntity.getEfunBindCallback();
            EfunCheckBindPhone.checkBainPhone(activity, uid, new OnEfunBindPhoneStateCallback() {
                @Override
                public void stateCallback(String s) {
                    // Comparing from the literal side is null-safe: the answer ALRESDY_BIND gives
                    // 1, and any other answer, null included, gives 2.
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

    /**
     * Repeats bind step for step, so a change to one of the two methods must be made in the other
     * to keep them behaving alike.
     */
    @Override
    public void bindPhone(Activity activity, EfunBindEntity bindEntity) {
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        if (loginParameters == null) {
            LogUtil.i(TAG, "登录信息为空");
            return;
        }
        String uid = "" + loginParameters.getUserId();
        String timestamp = "" + loginParameters.getTimestamp();
        String sign = "" + loginParameters.getSign();

        callback=bindEntity.getEfunBindCallback();
        if (bindEntity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE) {
            String preferredUrl = ResourceUtil.getStringByName(activity, "efunPlatformWebPreferredUrl");
            if (TextUtils.isEmpty(preferredUrl)) {
                LogUtil.i(TAG, "绑定手机域名 efunPlatformWebPreferredUrl 获取失败");
                return;
            }
            String language = ConfigUtil.getSdkLanguage(activity);
            String gameCode = ConfigUtil.getGameCode(activity);
            if (!(preferredUrl.endsWith("/"))) {
                preferredUrl = preferredUrl + "/";
            }
            // With a base that already ends in a slash, a/ with uid 7, sign x, timestamp 5,
            // language L and gameCode G gives
            // a/bindPhone.html?uid=7&sign=x&timestamp=5&language=L&gameCode=G.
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


            mCustomTabsOpened = true;
            Uri uri = Uri.parse(preferredUrl);
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .enableUrlBarHiding()
                    .build();
            customTabsIntent.launchUrl(activity, uri);
        } else if (bindEntity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            // As in bind, a null callback is only logged, and the check runs anyway.
            if (bindEntity.getEfunBindCallback() == null){
                LogUtil.e(TAG,"绑定手机功能传入的OnEfunBindPhoneStateCallback参数为空!!!");
            }
            final EfunBindCallback bindCallback = bindEntity.getEfunBindCallback();
            EfunCheckBindPhone.checkBainPhone(activity, uid, new OnEfunBindPhoneStateCallback() {
                @Override
                public void stateCallback(String s) {
                    // Only the exact answer ALRESDY_BIND maps to 1; everything else, including
                    // null, maps to 2.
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
