package com.dalvevo.common.pay.bean;

/**
 * The pay server's reply to createOrder: code "1000" with the order id and the token that later
 * calls about the order carry.
 */
public class EfunOrder {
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

    public static class DataBean {
        private String efunOrderId;
        private String token;

        public String getEfunOrderId() {
            return efunOrderId;
        }

        public String getToken() {
            return token;
        }
    }
}
