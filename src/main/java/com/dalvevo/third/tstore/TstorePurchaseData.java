/*
 * Holds one ONE store purchase as plain fields that TstoreApi.toData fills in from the store's
 * purchase data. The data carries no logic and no checks. Its original JSON and signature are the
 * two values that TstoreApi.consume reads back to rebuild the store's object, so a purchase must
 * keep them unchanged between query or purchase and consume.
 */
package com.dalvevo.third.tstore;

/**
 * One ONE store purchase in the wrapper's own type: the fields of the store's purchase data and
 * the original purchase JSON with its signature, which consuming hands back to the store.
 */
public class TstorePurchaseData {
    /**
     * The payload given to TstoreApi.launchPurchase, returned by the store with the purchase.
     */
    private String developerPayload;
    private String orderId;
    /**
     * The store's original purchase JSON, stored as a string; consume passes it back together with
     * signature.
     */
    private String originPurchaseData;
    private String packageName;
    private String productId;
    private String purchaseId;
    private String purchaseToken;
    /**
     * The state number exactly as the store reports it; it is not interpreted here.
     */
    private int purchaseState;
    /**
     * Purchase time as a long from the store, kept without conversion.
     */
    private long purchaseTime;
    /**
     * The store's recurring state number, copied as it is.
     */
    private int recurringState;
    /**
     * Signature the store gave for the original JSON; it must pair with originPurchaseData.
     */
    private String signature;

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginPurchaseData() {
        return originPurchaseData;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getRecurringState() {
        return recurringState;
    }

    public String getSignature() {
        return signature;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginPurchaseData(String originPurchaseData) {
        this.originPurchaseData = originPurchaseData;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setRecurringState(int recurringState) {
        this.recurringState = recurringState;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
