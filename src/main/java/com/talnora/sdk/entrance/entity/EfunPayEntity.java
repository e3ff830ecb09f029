/*
 * Holds one payment request: the store type, the user, server and role, the product, the stone and
 * money amounts, a remark, and the callback for the outcome. The constructor fixes every request
 * field. serverName and payFrom stay null until their setters fill them, so code reading them must
 * allow for null. The class is Serializable, but its transient fields are skipped, so a
 * deserialized copy has no callback.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

import java.io.Serializable;

/**
 * Parameters of EfunSDK.efunPay. payFrom is set by the pay implementation; the plugin is null
 * unless set, and the pay implementation then takes its default.
 */
public class EfunPayEntity implements Serializable {
    private final EfunPayType payType;
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;
    private final String productId;
    /**
     * Both amounts are kept as the strings given; nothing here parses them or checks their range.
     */
    private final String payStone;
    private final String payMoney;
    /**
     * Transient, so it is lost in serialization; results reach the caller only through the
     * instance that was first passed in.
     */
    private final transient EfunPayCallBack efunPayCallBack;
    /**
     * Not a constructor argument; it is null unless setServerName is called.
     */
    private String serverName;
    /**
     * Empty until setPayFrom runs after construction, so any read before that returns null.
     */
    private String payFrom;
    private transient Object goolgePruch;

    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName,
                         String roleLevel, String remark, String productId, String payStone, String payMoney,
                         EfunPayCallBack efunPayCallBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.efunPayCallBack = efunPayCallBack;
    }

    public EfunPayType getPayType() {
        return payType;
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

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getProductId() {
        return productId;
    }

    public String getPayStone() {
        return payStone;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public EfunPayCallBack getEfunPayCallBack() {
        return efunPayCallBack;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public Object getGoolgePruch() {
        return goolgePruch;
    }
}
