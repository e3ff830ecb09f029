/*
 * CheckBindPresenter parses the check-bind reply into this class and passes the inner bean to the
 * view only when the code is e1000 and data is present.
 */
package com.dalvevo.common.login.bean;

/**
 * Whether a third-party id is bound to an account: {"code":..,"data":{"bind":true,"userName":..}}.
 */
public class CheckBindResponse extends BaseResponse {

    private CheckBindBean data;

    public CheckBindBean getData() {
        return data;
    }

    public static class CheckBindBean {
        /**
         * bind stays false and userName null when the reply omits them.
         */
        private boolean bind;
        private String userName;

        public boolean isBind() {
            return bind;
        }

        public String getUserName() {
            return userName;
        }
    }
}
