/*
 * Carries the role shown on the settings screen (its photo, server, name and level) together with
 * the callback for the screen's result. All fields are final and set once in the constructor, and
 * no argument is checked.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunSystemSettingCallback;

/**
 * Parameters of the settings screen (IEfunLogin.systemSetting): the role shown there and the
 * callback, which must be an EfunAccountSettingCallback.
 */
public class EfunSettingEntity {
    private final Bitmap rolePhoto;
    private final String serverName;
    private final String roleName;
    private final String roleLevel;
    /**
     * The declared type is the broader one, and storing it makes no check, so the caller alone
     * must make sure the object passed meets the narrower type that the settings screen needs.
     */
    private final EfunSystemSettingCallback efunSettingCallBack;

    public EfunSettingEntity(Bitmap rolePhoto, String serverName, String roleName, String roleLevel,
                             EfunSystemSettingCallback efunSettingCallBack) {
        this.rolePhoto = rolePhoto;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.efunSettingCallBack = efunSettingCallBack;
    }

    public Bitmap getRolePhoto() {
        return rolePhoto;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public EfunSystemSettingCallback getEfunSettingCallBack() {
        return efunSettingCallBack;
    }
}
