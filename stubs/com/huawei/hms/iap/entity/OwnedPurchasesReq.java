// Stand-in for HMS IAP's com.huawei.hms.iap.entity.OwnedPurchasesReq.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int priceType = -1;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    /**
     * 0 consumable, 1 non-consumable, 2 subscription.
     */
    public boolean hasValidPriceType() {
        return priceType >= 0 && priceType <= 2;
    }
}
