package com.talnora.googlepay.billing;

import org.json.JSONObject;

/**
 * One product as the store describes it, read from the store's JSON.
 */
public class Sku {
    private final String originalJson;
    private final JSONObject json;

    public Sku(String originalJson) throws org.json.JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    /**
     * The price as the store formats it, e.g. "NT$30.00".
     */
    public String getPrice() {
        return json.optString("price");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
