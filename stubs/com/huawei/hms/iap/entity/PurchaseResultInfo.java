// Stand-in for HMS IAP's com.huawei.hms.iap.entity.PurchaseResultInfo: a paid purchase.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {

    private final String inAppPurchaseData;
    private final String inAppDataSignature;

    /**
     * No return code here, unlike HMS IAP's class with its getReturnCode.
     */
    public PurchaseResultInfo(String inAppPurchaseData, String inAppDataSignature) {
        this.inAppPurchaseData = inAppPurchaseData;
        this.inAppDataSignature = inAppDataSignature;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public String getInAppDataSignature() {
        return inAppDataSignature;
    }
}
