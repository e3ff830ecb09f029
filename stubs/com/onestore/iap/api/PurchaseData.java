// Stand-in for ONE store IAP's com.onestore.iap.api.PurchaseData (IAP SDK v5): one purchase, read from the JSON the
// store signs, kept with its signature. JSON that doesn't parse reads as empty.
package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each getter reads the parsed JSON at call time, so a key that is missing or has the wrong type
 * gives an empty string or zero instead of an error.
 */
public class PurchaseData {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public PurchaseData(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject parsed;
        try {
            parsed = new JSONObject(originalJson == null ? "" : originalJson);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getPurchaseId() {
        return json.optString("purchaseId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public int getRecurringState() {
        return json.optInt("recurringState");
    }
}
