/*
 * Carries the reply to binding an email with a verification code. The bound address sits in the
 * nested result, which is null when the JSON has no result object.
 */
package com.dalvevo.common.pf.bean;

/**
 * Reply of v2/user_bindEmailByVcode.shtml; result.email is the bound address.
 */
public class BindMail {
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
