package com.dalvevo.common.pay.bean;

import java.io.Serializable;

/**
 * One pay as the game asks for it: the pay type (1 Google billing, 2 web, 6 HMS), the user and role,
 * and the product. It travels to the pay pages as an intent extra under {@link #FLAG}; the Google
 * pay keeps the order id and token that the pay server gives it here.
 */
public class PayEntity implements Serializable {
    public static final String FLAG = "PayEntity";

    private int type;
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String level;
    private String productId;
    private String remark;
    private String efunOrderId;
    private String token;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerName() {
        return serverName;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEfunOrderId() {
        return efunOrderId;
    }

    public void setEfunOrderId(String efunOrderId) {
        this.efunOrderId = efunOrderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
