/*
 * Carries the user, server and role for whom the floating platform is shown, plus where its
 * floating button starts. The six identity strings are fixed at construction. The side and height
 * of the button can be changed, and until they are set they keep Java's defaults of false and 0f.
 * An entity left unset therefore places the button on the left, at the top of the screen.
 */
package com.talnora.sdk.entrance.entity;

/**
 * Parameters of EfunSDK.efunShowPlatform: the role the floating platform is shown for.
 */
public class EfunPlatformEntity {
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;
    /**
     * Defaults to false, which is the left side.
     */
    private boolean showOnRightSide;
    /**
     * Defaults to 0f; the setter stores any float without a range check.
     */
    private float iconLocationScale;

    public EfunPlatformEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * false: the floating button starts on the left.
     */
    public boolean isShowOnRightSide() {
        return showOnRightSide;
    }

    public void setShowOnRightSide(boolean showOnRightSide) {
        this.showOnRightSide = showOnRightSide;
    }

    /**
     * The button's start height as a share of the screen height; 0 at the top.
     */
    public float getIconLocationScale() {
        return iconLocationScale;
    }

    public void setIconLocationScale(float iconLocationScale) {
        this.iconLocationScale = iconLocationScale;
    }

    @Override
    public String toString() {
        // Prints the identity strings only; the button side and height are left out.
        return "EfunPlatformEntity{userId='" + userId + "', serverCode='" + serverCode + "', roleId='" + roleId
                + "', roleName='" + roleName + "', roleLevel='" + roleLevel + "', remark='" + remark + "'}";
    }
}
