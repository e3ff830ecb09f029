/*
 * A plain mutable holder of the user id, sign, timestamp, role level and server code, with no
 * checks. Each field stays null until its setter is called.
 */
package com.talnora.interfaces.common;

/**
 * The logged-in user and role as EfunSDK last heard of them (efunSecurityPassBackSDK,
 * efunRoleLogin).
 */
public class UserInfo {
    /**
     * Nothing here is synchronized, and EfunDataCenter hands the same single instance to every
     * caller.
     */
    private String userId;
    private String sign;
    private String timestamp;
    private String roleLevel;
    private String serverCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }
}
