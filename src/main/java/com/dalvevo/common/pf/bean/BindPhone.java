package com.dalvevo.common.pf.bean;

/**
 * Reply of v2/user_bindPhone.shtml; result.phone is the number as the server keeps it.
 */
public class BindPhone {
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
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
