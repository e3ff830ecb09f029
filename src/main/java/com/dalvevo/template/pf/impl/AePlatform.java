/*
 * Opens the AE channel platform from data the SDK already holds. Login auth, login result and role
 * info are collected, merged with config values into an AePlatformEntity, and handed to
 * AeEntrance.startPlatform. The other lifecycle calls forward straight to AeEntrance, and module
 * does nothing. create therefore only works after the account login and role entry steps have
 * stored their data.
 */
package com.dalvevo.template.pf.impl;

import android.app.Activity;

import com.dalvevo.ae.AeEntrance;
import com.dalvevo.ae.pf.entrance.AePlatformEntity;
import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.template.pf.EsdkPlatformModule;
import com.dalvevo.template.pf.IPlatform;
import com.dalvevo.template.role.RoleTemplate;
import com.dalvevo.template.role.contract.EsdkRoleEntity;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * AE渠道平台。
 */
public class AePlatform implements IPlatform {
    private static final String TAG = AePlatform.class.getSimpleName();

    @Override
    public void create(Activity activity) {
        LogUtil.i(TAG, "create: Called!");
        AePlatformEntity aePlatformEntity = new AePlatformEntity();
        //登陆信息
        EsdkLoginAuthEntity loginAuth = AccountTemplate.getInstance().getLoginInfo(activity);
        // Each of the three checks returns early with only a warning, so a call made too early
        // opens nothing and reports no error to the caller.
        if (loginAuth == null) {
            //未走登陆授权流程，不打开平台
            LogUtil.w(TAG, "create: finish login step before create platform!");
            return;
        } else {
            aePlatformEntity.setUid(loginAuth.getUserId());
            aePlatformEntity.setSign(loginAuth.getSign());
            aePlatformEntity.setTimestamp(loginAuth.getTimestamp());
        }
        EsdkLoginResult loginResult = AccountTemplate.getInstance().getLoginResult(activity);

        if (loginResult == null) {
            //未走登陆流程，不打开平台
            LogUtil.w(TAG, "create: finish login step before create platform!");
            return;
        } else {
            aePlatformEntity.setLoginType(loginResult.getLoginType());
        }
        //角色相关信息
        EsdkRoleEntity esdkRoleEntity = RoleTemplate.getInstance().getRoleInfo(activity);
        if (esdkRoleEntity == null) {
            //未走游戏进入流程，不打开平台
            LogUtil.w(TAG, "create: finish role login step before create platform!");
            return;
        } else {
            aePlatformEntity.setServerCode(esdkRoleEntity.getServerCode());
            aePlatformEntity.setRoleId(esdkRoleEntity.getRoleId());
            // Reads back the role id just set, so credit id and role id are always equal.
            aePlatformEntity.setCreditId(aePlatformEntity.getRoleId());       //creditId 等同于 roleId
            aePlatformEntity.setRoleName(esdkRoleEntity.getRoleName());
            aePlatformEntity.setEfunLevel(esdkRoleEntity.getRoleLevel());
        }


        aePlatformEntity.setAppKey(ConfigUtil.getAppkey(activity));
        aePlatformEntity.setArea(ConfigUtil.getPlatform(activity));
        // Config values are read only after all three checks pass; the pay source is a fixed
        // string.
        aePlatformEntity.setPayFrom("efun");
        aePlatformEntity.setPlatformType(ConfigUtil.getAppPlatform(activity));
        aePlatformEntity.setGameCode(ConfigUtil.getGameCode(activity));
        aePlatformEntity.setLanguage(ConfigUtil.getSdkLanguage(activity));

        // Only an exact "Y" under isRight places the icon on the right. A missing key defaults to
        // "N", and values such as "y" or "true" also give false.
        if (esdkRoleEntity.getExtraInfo().getString("isRight", "N").equals("Y")) {
            aePlatformEntity.setIconRight(true);
        } else {
            aePlatformEntity.setIconRight(false);
        }
        AeEntrance.startPlatform(activity, aePlatformEntity);
    }

    @Override
    public void destroy(Activity activity) {
        LogUtil.i(TAG, "destroy: Called!");
        AeEntrance.destroyPlatform(activity);
    }

    @Override
    public void pause(Activity activity) {
        LogUtil.i(TAG, "pause: Called!");
        AeEntrance.pausePlatform(activity);
    }

    @Override
    public void resume(Activity activity) {
        LogUtil.i(TAG, "resume: Called!");
        AeEntrance.resumePlatform(activity);
    }

    @Override
    public void module(Activity activity, EsdkPlatformModule type, PlatformCallback.ModuleCallback callback) {
        // The callback is never invoked, so a caller waiting on it gets no answer on this channel.
        LogUtil.i(TAG, "module: Called!");
        //该渠道暂不支持模块
    }
}
