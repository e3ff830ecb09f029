package com.dalvevo.common.login.bean;

/**
 * An account's bind state: {"code":..,"data":{"bindEfun":true,"telephone":..,"email":..}}.
 */
public class BaseUserInfoResponse extends BaseResponse {

    private BaseUserInfoBean data;

    public BaseUserInfoBean getData() {
        return data;
    }

    public static class BaseUserInfoBean {
        /**
         * True once a phone or an email is bound to the account.
         */
        private boolean bindEfun;
        private String telephone;
        private String email;

        public boolean isBindEfun() {
            return bindEfun;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getEmail() {
            return email;
        }
    }
}
