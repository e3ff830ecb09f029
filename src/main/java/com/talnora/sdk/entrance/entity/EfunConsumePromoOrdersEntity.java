/*
 * Holds the role whose Google promo orders EfunSDK.consumeGooglePromoPurchase consumes and the
 * callback that gets the result. With no Google pay implementation in the app, the callback
 * receives consume_failed and a null SKU list rather than the consumed SKUs.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.googlepay.bean.PromoType;
import com.talnora.sdk.callback.EfunConsumePromoCallback;

/**
 * Parameters of EfunSDK.consumeGooglePromoPurchase: the role whose promo orders are consumed.
 * The server name stays null unless set.
 */
public class EfunConsumePromoOrdersEntity {
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final PromoType promoType;
    private final EfunConsumePromoCallback callback;
    /**
     * The only mutable field, left null unless setServerName is called after construction.
     */
    private String serverName;

    /**
     * Stores each value as given, with no checks; a null callback leaves a failed consume
     * unreported.
     */
    public EfunConsumePromoOrdersEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel,
                                     PromoType promoType, EfunConsumePromoCallback callback) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.promoType = promoType;
        this.callback = callback;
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

    public PromoType getPromoType() {
        return promoType;
    }

    /**
     * EfunSDK tests this for null before each call.
     */
    public EfunConsumePromoCallback getConsumePromoItemCallback() {
        return callback;
    }
}
