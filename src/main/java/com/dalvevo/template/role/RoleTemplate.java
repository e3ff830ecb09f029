package com.dalvevo.template.role;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dalvevo.template.role.contract.EsdkRoleEntity;
import com.dalvevo.template.role.impl.DefaultFunctionRole;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.StringUtil;

import java.nio.charset.StandardCharsets;

/**
 * 角色模块 模版方法 对外类。
 * <p>
 * Keeps the role the game entered with: in memory, and as Base64 JSON in "esdk.db", where the
 * SDK's web pages read it too. No regional module of this SDK has a role hook, so the role calls
 * go to {@link DefaultFunctionRole}.
 */
public class RoleTemplate {

    private static final String TAG = RoleTemplate.class.getSimpleName();
    private static final String FILE_NAME = "esdk.db";
    private static final String ROLE_INFO = StringUtil.mix("RoleInfo");

    private static RoleTemplate mRoleTemplate = null;

    private final IRole mRole = new DefaultFunctionRole();
    private EsdkRoleEntity mRoleEntity;

    private RoleTemplate() {
    }

    public static RoleTemplate getInstance() {
        if (mRoleTemplate == null) {
            mRoleTemplate = new RoleTemplate();
        }
        return mRoleTemplate;
    }

    /**
     * 清除角色信息（账号登出时）。
     */
    public void clearRoleInfo(Context context) {
        LogUtil.i(TAG, "clearRoleInfo: Called!");
        mRoleEntity = null;
        SPUtil.putString(context, FILE_NAME, ROLE_INFO, null);
    }

    /**
     * 获取角色信息。
     *
     * @return the role of the last role login, or null before any
     */
    public EsdkRoleEntity getRoleInfo(Context context) {
        if (mRoleEntity != null) {
            return mRoleEntity;
        }
        String value = SPUtil.getString(context, FILE_NAME, ROLE_INFO);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        mRoleEntity = GsonUtil.fromJson(new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8),
                EsdkRoleEntity.class);
        return mRoleEntity;
    }

    /**
     * 角色登录（进入游戏）。
     *
     * @param activity   (必填)
     * @param roleEntity (必填)
     */
    public void login(Activity activity, EsdkRoleEntity roleEntity) {
        LogUtil.i(TAG, "login: Called!");
        if (activity == null || roleEntity == null) {
            LogUtil.w(TAG, "login: activity or roleEntity is null");
            return;
        }
        mRoleEntity = roleEntity;
        String json = GsonUtil.getGson().toJson(roleEntity);
        SPUtil.putString(activity, FILE_NAME, ROLE_INFO,
                Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        mRole.login(activity, roleEntity);
    }
}
