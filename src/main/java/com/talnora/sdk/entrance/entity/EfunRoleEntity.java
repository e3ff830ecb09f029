/*
 * Immutable record of the role that has entered the game: the user id, the server's code and name,
 * and the role's id, name and level. Every field is final and set in the constructor. No value is
 * checked, so a null given to the constructor comes back from its getter unchanged.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The role that entered the game, reported by EfunSDK.efunRoleLogin.
 */
public class EfunRoleEntity {
    private final String userId;
    private final String serverCode;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    public EfunRoleEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getUserId() {
        return userId;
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
}
