package com.dalvevo.template.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginCallback;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.template.account.contract.EsdkLogoutCallback;
import com.dalvevo.template.feature.contract.EsdkGlobalCallbackEntity;
import com.dalvevo.template.role.RoleTemplate;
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
 * both and the role, then tells the game through the global logout callback.
 */
public class AccountTemplate {

    private static final String TAG = AccountTemplate.class.getSimpleName();
    private static final String ERROR = "Target class implements 'IAccount' was not support!";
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
        LogUtil.w(TAG, "login: " + ERROR);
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
    }

    /**
     * 登出。The game hears it through the global logout callback.
     *
     * @param activity (必填)
     */
    public void logout(Activity activity) {
        LogUtil.i(TAG, "logout: Called!");
        afterLogout(activity);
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
