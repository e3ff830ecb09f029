/*
 * A plain holder of ten string fields describing the user and the chosen role for the customer
 * service page. Each field stays null until its setter runs, and no setter checks, trims or
 * converts its value.
 */
package com.dalvevo.common.feature.bean;

import java.io.Serializable;

/**
 * The user and role the customer service page is opened for; travels as an intent extra.
 */
public class UserRoleBean implements Serializable {

    /**
     * Fixed so that a serialized instance still reads back after compatible changes to the fields;
     * changing it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String loginTime;
    private String loginSign;
    private String loginType;
    /**
     * serverCode and serverName are set separately, and nothing keeps the two consistent with each
     * other.
     */
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Levels are kept as strings and passed through as given, with no numeric parsing or range
     * check.
     */
    private String roleLevel;
    private String vipLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginSign() {
        return loginSign;
    }

    public void setLoginSign(String loginSign) {
        this.loginSign = loginSign;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
