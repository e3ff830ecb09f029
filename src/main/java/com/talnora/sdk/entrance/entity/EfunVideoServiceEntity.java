/*
 * Immutable holder of the user, server and role for whom the video service page is opened, plus a
 * free-form remark. Its fields match EfunPlatformEntity's identity strings but lack the button
 * placement. All six are set once in the constructor, with no checks.
 */
package com.talnora.sdk.entrance.entity;

/**
 * Parameters of the video service page (IEfunPlatform.videoService): the role it is opened for.
 */
public class EfunVideoServiceEntity {
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;

    public EfunVideoServiceEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark) {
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
}
