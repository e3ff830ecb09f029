/*
 * Holds the reply read-only: no setters, and any key the reply omits leaves its field null, data
 * included.
 */
package com.dalvevo.common.pay.bean;

/**
 * The pay server's reply to sendStone: code "1000" (or "1015", sent before) with what was charged.
 */
public class SendStoneResponse {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * All three amounts stay as text, so callers parse them before any arithmetic or comparison.
     */
    public static class DataBean {
        private String price;
        private String currency;
        private String usd;

        public String getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }

        public String getUsd() {
            return usd;
        }
    }
}
