package com.talnora.googlepay.bean;

/**
 * The pay server's reply to a promo consume: "1000" (or "e1000") delivered, "eaf2001" delivered
 * before, "e1001" failed.
 */
public class PromoResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
