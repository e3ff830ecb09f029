/*
 * Holds a user's extra info as parsed by Gson; data and icon stay null when the reply lacks them.
 */
package com.dalvevo.common.login.bean;

/**
 * An account's extra info: {"code":..,"data":{"icon": url}}.
 */
public class UserExpand extends BaseResponse {

    private UserExpandBean data;

    public UserExpandBean getData() {
        return data;
    }

    public static class UserExpandBean {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
