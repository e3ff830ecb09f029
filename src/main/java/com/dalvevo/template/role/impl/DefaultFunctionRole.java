/*
 * An IRole implementation that does no role work: each of its five callbacks logs an info line
 * naming itself and then warns with the shared ERROR text, so a call reaching this class leaves a
 * trace in the log instead of acting.
 */
package com.dalvevo.template.role.impl;

import android.app.Activity;

import com.dalvevo.template.role.IRole;
import com.dalvevo.template.role.contract.EsdkRoleEntity;
import com.dalvevo.util.LogUtil;

public class DefaultFunctionRole implements IRole {

    private static final String TAG = DefaultFunctionRole.class.getSimpleName();
    /**
     * Warning text shared by every callback and logged right after that method's "Called!" line.
     */
    private static final String ERROR = "Target class implements 'IRole' was not support!";

    @Override
    public void event(Activity activity, EsdkRoleEntity roleEntity, String eventName) {
        LogUtil.i(TAG, "event: Called!");
        LogUtil.w(TAG, ERROR);
    }

    @Override
    public void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        LogUtil.w(TAG, ERROR);
    }

    @Override
    public void login(Activity activity, EsdkRoleEntity roleEntity) {
        LogUtil.i(TAG, "login: Called!");
        LogUtil.w(TAG, ERROR);
    }

    @Override
    public void logout(Activity activity, EsdkRoleEntity roleEntity) {
        LogUtil.i(TAG, "logout: Called!");
        LogUtil.w(TAG, ERROR);
    }

    @Override
    public void upgrade(Activity activity, EsdkRoleEntity roleEntity) {
        LogUtil.i(TAG, "upgrade: Called!");
        LogUtil.w(TAG, ERROR);
    }

}
