/*
 * Immutable view of one store product. Every field is fixed in the constructor, so later reads
 * never touch the JSON again.
 */
package com.dalvevo.third.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, parsed once in the constructor from the store's JSON (productId, type,
 * title, description, price, price_amount_micros, price_currency_code). Malformed JSON throws
 * JSONException, and the original string is kept unchanged.
 */
public class SkuDetail {
    private final String originalJson;
    private final String sku;
    private final String type;
    private final String title;
    private final String description;
    private final String price;
    /**
     * Price in millionths of a currency unit; for example, 1990000 means 1.99 in
     * priceCurrencyCode.
     */
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetail(String json) throws JSONException {
        originalJson = json;
        JSONObject parsed = new JSONObject(json);
        // sku is read from the key productId. A missing key gives "", so an empty sku is possible.
        sku = parsed.optString("productId");
        type = parsed.optString("type");
        title = parsed.optString("title");
        description = parsed.optString("description");
        // The display text as the store formatted it, unlike the numeric priceAmountMicros.
        price = parsed.optString("price");
        // optLong also accepts a numeric string. A missing or non-numeric value gives 0.
        priceAmountMicros = parsed.optLong("price_amount_micros");
        priceCurrencyCode = parsed.optString("price_currency_code");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
