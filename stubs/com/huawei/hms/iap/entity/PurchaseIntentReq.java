// Stand-in for HMS IAP's com.huawei.hms.iap.entity.PurchaseIntentReq.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {

    private String productId;
    private int priceType = -1;
    private String developerPayload;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * 0 consumable, 1 non-consumable, 2 subscription.
     */
    public boolean hasValidPriceType() {
        // HMS IAP's class has no such check; here an unset type (-1) fails it.
        return priceType >= 0 && priceType <= 2;
    }
}
