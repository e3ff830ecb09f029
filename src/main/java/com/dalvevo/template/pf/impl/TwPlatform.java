/*
 * Opens the TW channel platform. The login auth, login result and role info held by the account
 * and role templates are copied, with the game code, into a PlatformEntity passed to
 * TwEntrance.startPlatform. Lifecycle calls forward directly to TwEntrance, and module does
 * nothing. create must come after login and role entry, otherwise it stops early.
 */
package com.dalvevo.template.pf.impl;

import android.app.Activity;

import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.template.pf.EsdkPlatformModule;
import com.dalvevo.template.pf.IPlatform;
import com.dalvevo.template.role.RoleTemplate;
import com.dalvevo.template.role.contract.EsdkRoleEntity;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * Tw渠道平台。
 */
public class TwPlatform implements IPlatform {
    private static final String TAG = TwPlatform.class.getSimpleName();

    @Override
    public void create(Activity activity) {
        LogUtil.i(TAG, "create: Called!");
        PlatformEntity twPlatformEntity = new PlatformEntity();
        //登陆信息
        EsdkLoginAuthEntity loginAuth = AccountTemplate.getInstance().getLoginInfo(activity);
        // Missing login data ends create with a warning only; nothing is opened and no error
        // reaches the caller.
        if (loginAuth == null) {
            //未走登陆授权流程，不打开平台
            LogUtil.w(TAG, "create: finish login step before create platform!");
            return;
        }
        // Unlike AePlatform, the game code and auth fields are set before the login result is
        // checked. If that check fails, the partly filled entity is simply dropped.
        twPlatformEntity.setGameCode(ConfigUtil.getGameCode(activity));
        twPlatformEntity.setUid(loginAuth.getUserId());
        twPlatformEntity.setSign(loginAuth.getSign());
        twPlatformEntity.setTimestamp(loginAuth.getTimestamp());
        EsdkLoginResult loginResult = AccountTemplate.getInstance().getLoginResult(activity);

        if (loginResult == null) {
            //未走登陆流程，不打开平台
            LogUtil.w(TAG, "create: finish login step before create platform!");
            return;
        } else {
            twPlatformEntity.setLoginType(loginResult.getLoginType());
        }
        //角色相关信息
        EsdkRoleEntity esdkRoleEntity = RoleTemplate.getInstance().getRoleInfo(activity);
        if (esdkRoleEntity == null) {
            //未走游戏进入流程，不打开平台
            LogUtil.w(TAG, "create: finish role login step before create platform!");
            return;
        } else {
            // Compared with AePlatform, this entity gets no credit id, app key, area, pay source,
            // platform type or language.
            twPlatformEntity.setServerCode(esdkRoleEntity.getServerCode());
            twPlatformEntity.setRoleId(esdkRoleEntity.getRoleId());
            twPlatformEntity.setRoleName(esdkRoleEntity.getRoleName());
            twPlatformEntity.setEfunLevel(esdkRoleEntity.getRoleLevel());
        }

        // Only an exact "Y" under isRight sets show-on-right. The "N" default covers a missing
        // key, and any other value also gives false.
        if (esdkRoleEntity.getExtraInfo().getString("isRight", "N").equals("Y")) {
            twPlatformEntity.setShowOnRight(true);
        } else {
            twPlatformEntity.setShowOnRight(false);
        }
        TwEntrance.startPlatform(activity, twPlatformEntity);

    }

    @Override
    public void destroy(Activity activity) {
        LogUtil.i(TAG, "destroy: Called!");
        TwEntrance.destroyPlatform(activity);
    }

    @Override
    public void pause(Activity activity) {
        LogUtil.i(TAG, "pause: Called!");
        TwEntrance.pausePlatform(activity);
    }

    @Override
    public void resume(Activity activity) {
        LogUtil.i(TAG, "resume: Called!");
        TwEntrance.resumePlatform(activity);

    }

    @Override
    public void module(Activity activity, EsdkPlatformModule type, PlatformCallback.ModuleCallback callback) {
        // The callback is never called, so callers get no module result on this channel.
        LogUtil.i(TAG, "module: Called!");
        //该渠道暂不支持模块
    }
}
