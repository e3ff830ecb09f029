/*
 * Immutable record of the role for which EfunSDK.efunCustomerService opens the customer service
 * page; EfunSDK hands it unchanged to EfunPlatform.customerService. Every field is final and set
 * once by the constructor.
 */
package com.talnora.sdk.entrance.entity;

/**
 * Parameters of EfunSDK.efunCustomerService: the role the customer service page is opened for.
 */
public class EfunCustomerServiceEntity {
    private final String userId;
    private final String serverCode;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String vipLevel;
    private final String remark;

    /**
     * Takes the values in field order with no checks, so a null argument stays null and two
     * swapped String arguments go unnoticed.
     */
    public EfunCustomerServiceEntity(String userId, String serverCode, String serverName, String roleId, String roleName,
                                     String roleLevel, String vipLevel, String remark) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.remark = remark;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Prints every field in single quotes, a null one as 'null', so a null userId shows as
        // userId='null' and cannot be told apart from the text null.
        return "EfunCustomerServiceEntity{userId='" + userId + "', serverCode='" + serverCode + "', serverName='" + serverName
                + "', roleId='" + roleId + "', roleName='" + roleName + "', roleLevel='" + roleLevel + "', vipLevel='"
                + vipLevel + "', remark='" + remark + "'}";
    }
}
