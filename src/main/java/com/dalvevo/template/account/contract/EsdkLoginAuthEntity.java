package com.dalvevo.template.account.contract;

import java.io.Serializable;

/**
 * 登录授权信息：游戏服务器验证登录后交回SDK。
 * <p>
 * Kept as JSON in "esdk.db"; the field names are the keys the SDK's web pages read.
 */
public class EsdkLoginAuthEntity implements Serializable {

    private String userId;
    private String timestamp;
    private String sign;
    private String accessToken;

    public EsdkLoginAuthEntity(String userId, String timestamp, String sign, String accessToken) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.sign = sign;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }
}
