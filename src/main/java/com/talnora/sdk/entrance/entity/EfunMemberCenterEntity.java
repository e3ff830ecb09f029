/*
 * Immutable holder of what the member center screen needs: the role's photo, server code and name,
 * role id, name and level, VIP level, and the callback told when the screen ends. Every field is
 * final and set once in the constructor, so a caller builds one instance for each opening and the
 * getters only read values back. No argument is checked, so nulls pass through unchanged.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunMemberCenterCallback;

/**
 * Parameters of the member center (IEfunLogin.efunMemberCenter): the role shown there and the
 * callback of its end.
 */
public class EfunMemberCenterEntity {
    /**
     * Left out of toString, which prints only the text fields.
     */
    private final Bitmap rolePhoto;
    private final String serverCode;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String vipLevel;
    /**
     * Receives the end of the member center; it is also left out of toString.
     */
    private final EfunMemberCenterCallback memberCenterCallback;

    public EfunMemberCenterEntity(Bitmap rolePhoto, String serverCode, String serverName, String roleId, String roleName,
                                  String roleLevel, String vipLevel, EfunMemberCenterCallback memberCenterCallback) {
        this.rolePhoto = rolePhoto;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.memberCenterCallback = memberCenterCallback;
    }

    public Bitmap getRolePhoto() {
        return rolePhoto;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public EfunMemberCenterCallback getMemberCenterCallback() {
        return memberCenterCallback;
    }

    @Override
    public String toString() {
        // The Bitmap and the callback are skipped, so logging an entity prints only strings; a
        // null field prints as the word null.
        return "EfunMemberCenterEntity{serverCode='" + serverCode + "', serverName='" + serverName + "', roleId='" + roleId
                + "', roleName='" + roleName + "', roleLevel='" + roleLevel + "', vipLevel='" + vipLevel + "'}";
    }
}
