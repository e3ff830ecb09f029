package com.dalvevo.third.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HMS in-app purchase: the purchase data JSON as HMS IAP signed it, its signature, and the
 * token and developer payload read from the data once in the constructor. Malformed data throws
 * JSONException; a missing key reads as an empty string.
 */
public class HmsPurchase {
    private final String purchase;
    private final String sign;
    private final String token;
    private final String developerPayload;

    public HmsPurchase(String purchase, String sign) throws JSONException {
        this.purchase = purchase;
        this.sign = sign;
        JSONObject json = new JSONObject(purchase);
        this.token = json.optString("purchaseToken");
        this.developerPayload = json.optString("developerPayload");
    }

    public String getPurchase() {
        return purchase;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
