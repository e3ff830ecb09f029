package com.dalvevo.common.pay.bean;

/**
 * The pay server's reply to an HMS checkout: code "1000" and the order it created.
 */
public class HmsCheckoutResult {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String efunOrderId;

        public String getEfunOrderId() {
            return efunOrderId;
        }
    }
}
