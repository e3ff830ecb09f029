package com.dalvevo.common.login.bean;

/**
 * How many accounts a phone is bound to: {"code":..,"data":{"phoneCount":0}}.
 */
public class BindCountResponse extends BaseResponse {

    private BindCountBean data;

    public BindCountBean getData() {
        return data;
    }

    public static class BindCountBean {
        private int phoneCount;

        public int getPhoneCount() {
            return phoneCount;
        }
    }
}
