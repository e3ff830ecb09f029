/*
 * Holds the login type and session token from a regional login; AccountTemplate keeps the latest
 * one in memory until logout clears it.
 */
package com.dalvevo.template.account.contract;

import java.io.Serializable;

/**
 * 登录结果：登录方式与交给游戏服务器验证的令牌。
 */
public class EsdkLoginResult implements Serializable {

    private String loginType;
    private String sessionToken;

    public EsdkLoginResult(String loginType, String sessionToken) {
        this.loginType = loginType;
        this.sessionToken = sessionToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
