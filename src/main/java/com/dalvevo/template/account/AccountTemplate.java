package com.dalvevo.template.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginCallback;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.template.account.contract.EsdkLogoutCallback;
import com.dalvevo.template.feature.contract.EsdkGlobalCallbackEntity;
import com.dalvevo.template.feature.contract.EsdkRegion;
import com.dalvevo.template.role.RoleTemplate;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.StringUtil;

import java.nio.charset.StandardCharsets;

/**
 * 账号模块 模版方法 对外类。
 * <p>
 * Keeps what the login steps give: the login result in memory, the login the game verified
 * (loginAuth) as Base64 JSON in "esdk.db", where the SDK's web pages read it too. Logout clears
 * both and the role, then tells the game through the global logout callback. The steps go to the
 * region's module: TW to TwEntrance; other regions have none here and only warn.
 */
public class AccountTemplate {

    private static final String TAG = AccountTemplate.class.getSimpleName();
    private static final String ERROR = "The region's account module was not support!";
    private static final String FILE_NAME = "esdk.db";
    private static final String LOGIN_INFO = StringUtil.mix("loginAuth");

    private static AccountTemplate mAccountTemplate = null;

    private EsdkLoginResult mLoginResult;

    private AccountTemplate() {
    }

    public static AccountTemplate getInstance() {
        if (mAccountTemplate == null) {
            mAccountTemplate = new AccountTemplate();
        }
        return mAccountTemplate;
    }

    /**
     * 获取登录授权信息。
     *
     * @return the last loginAuth, or null before any or after logout
     */
    public EsdkLoginAuthEntity getLoginInfo(Context context) {
        String value = SPUtil.getString(context, FILE_NAME, LOGIN_INFO);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return GsonUtil.fromJson(new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8),
                EsdkLoginAuthEntity.class);
    }

    /**
     * 获取登录结果。
     *
     * @return the result of the last login in this run, or null before any or after logout
     */
    public EsdkLoginResult getLoginResult(Context context) {
        return mLoginResult;
    }

    /**
     * 登录。
     *
     * @param activity (必填)
     * @param callback (必填)
     */
    public void login(Activity activity, final EsdkLoginCallback callback) {
        LogUtil.i(TAG, "login: Called!");
        if (!isTw(activity)) {
            LogUtil.w(TAG, "login: " + ERROR);
            return;
        }
        TwEntrance.login(activity, new LoginListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                mLoginResult = new EsdkLoginResult(bean.getLoginType(), bean.getSessionToken());
                callback.onSuccess(mLoginResult);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * 登录授权：游戏服务器验证登录后调用。
     *
     * @param activity   (必填)
     * @param authEntity (必填)
     */
    public void loginAuth(Activity activity, EsdkLoginAuthEntity authEntity) {
        LogUtil.i(TAG, "loginAuth: Called!");
        if (activity == null || authEntity == null) {
            LogUtil.w(TAG, "loginAuth: activity or authEntity is null");
            return;
        }
        String json = GsonUtil.getGson().toJson(authEntity);
        SPUtil.putString(activity, FILE_NAME, LOGIN_INFO,
                Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        if (isTw(activity)) {
            TwEntrance.loginAuth(activity, new LoginAuthBean(authEntity.getUserId(), authEntity.getTimestamp(),
                    authEntity.getSign(), authEntity.getAccessToken()));
        }
    }

    /**
     * 登出。The game hears it through the global logout callback.
     *
     * @param activity (必填)
     */
    public void logout(final Activity activity) {
        LogUtil.i(TAG, "logout: Called!");
        if (!isTw(activity)) {
            afterLogout(activity);
            return;
        }
        TwEntrance.logout(activity, new LogoutListener() {
            @Override
            public void afterLogout() {
                AccountTemplate.this.afterLogout(activity);
            }
        });
    }

    /**
     * Whether the region is TW and its module is there: version() is the first use of it, so a
     * missing module fails here.
     */
    private static boolean isTw(Context context) {
        try {
            if (EsdkRegion.TW.equals(ConfigUtil.getRegion(context))) {
                LogUtil.d(TAG, "tw version: " + TwEntrance.version());
                return true;
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "isTw: NoClassDefFoundError " + e.getMessage());
        }
        return false;
    }

    /**
     * Clears the login, the login auth and the role, then calls the global logout callback.
     */
    private void afterLogout(Context context) {
        mLoginResult = null;
        SPUtil.putString(context, FILE_NAME, LOGIN_INFO, null);
        RoleTemplate.getInstance().clearRoleInfo(context);
        EsdkLogoutCallback logoutCallback = EsdkGlobalCallbackEntity.getInstance().getLogoutCallback();
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }
}
