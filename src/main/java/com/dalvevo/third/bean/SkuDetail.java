package com.dalvevo.third.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's price details, parsed once in the constructor from the store's JSON (price,
 * price_amount_micros, price_currency_code). Malformed JSON throws JSONException, and the original
 * string is kept unchanged.
 */
public class SkuDetail {
    private final String originalJson;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetail(String json) throws JSONException {
        originalJson = json;
        JSONObject parsed = new JSONObject(json);
        price = parsed.optString("price");
        priceAmountMicros = parsed.optLong("price_amount_micros");
        priceCurrencyCode = parsed.optString("price_currency_code");
    }

    public String getOriginalJson() {
        return originalJson;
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
