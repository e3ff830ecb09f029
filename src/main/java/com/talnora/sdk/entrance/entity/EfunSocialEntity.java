/*
 * Holds the server code, role id, name and VIP level for the community page, and the KrUiCallback
 * that gets its result. Unlike the member center entity, it has no photo, server name or role
 * level.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.krui.callback.KrUiCallback;

/**
 * Parameters of the community page (IEfunLogin.efunCommunity): the role it is opened for.
 */
public class EfunSocialEntity {
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String vipLevel;
    /**
     * Stored as given; null is not refused here.
     */
    private final KrUiCallback socialCallback;

    public EfunSocialEntity(String serverCode, String roleId, String roleName, String vipLevel, KrUiCallback socialCallback) {
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.vipLevel = vipLevel;
        this.socialCallback = socialCallback;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public KrUiCallback getSocialCallback() {
        return socialCallback;
    }
}
