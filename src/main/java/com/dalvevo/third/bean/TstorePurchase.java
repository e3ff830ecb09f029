/*
 * Copies every field of an SDK purchase record once, at construction, into final fields that the
 * getters return unchanged, so a TstorePurchase never changes after it is built.
 */
package com.dalvevo.third.bean;

import com.dalvevo.third.tstore.TstorePurchaseData;

/**
 * One ONE store purchase as TstoreProxy hands it over: a copy of the SDK's TstorePurchaseData, so
 * callers never handle the SDK type. getPurchaseData is the original purchase JSON.
 */
public class TstorePurchase {
    private final String developerPayload;
    private final String orderId;
    private final String purchaseData;
    private final String packageName;
    private final String productId;
    private final String purchaseId;
    private final String purchaseToken;
    private final int purchaseState;
    private final long purchaseTime;
    private final int recurringState;
    private final String signature;

    /**
     * Reads each getter of data exactly once; a null data throws NullPointerException before any
     * field is set.
     */
    public TstorePurchase(TstorePurchaseData data) {
        developerPayload = data.getDeveloperPayload();
        orderId = data.getOrderId();
        // Filled from getOriginPurchaseData, so the getter name getPurchaseData differs from the
        // SDK's name for the same value.
        purchaseData = data.getOriginPurchaseData();
        packageName = data.getPackageName();
        productId = data.getProductId();
        purchaseId = data.getPurchaseId();
        purchaseToken = data.getPurchaseToken();
        // The state codes are copied as plain ints with no check or mapping, so their meaning is
        // whatever the SDK gives.
        purchaseState = data.getPurchaseState();
        // Kept as long, the same type the SDK returns, so the value is not narrowed.
        purchaseTime = data.getPurchaseTime();
        recurringState = data.getRecurringState();
        signature = data.getSignature();
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseData() {
        return purchaseData;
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
}
