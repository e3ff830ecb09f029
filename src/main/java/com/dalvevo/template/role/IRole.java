/*
 * Role reporting contract: init prepares the module, while login, logout, upgrade and event each
 * report an EsdkRoleEntity, and event also takes an event name.
 */
package com.dalvevo.template.role;

import android.app.Activity;

import com.dalvevo.template.role.contract.EsdkRoleEntity;

/**
 * 角色模块：各渠道的角色上报。
 */
public interface IRole {

    void event(Activity activity, EsdkRoleEntity roleEntity, String eventName);

    void init(Activity activity);

    void login(Activity activity, EsdkRoleEntity roleEntity);

    void logout(Activity activity, EsdkRoleEntity roleEntity);

    void upgrade(Activity activity, EsdkRoleEntity roleEntity);
}
