// Stand-in for HMS Account Kit's com.huawei.hms.support.account.result.AuthAccount.
package com.huawei.hms.support.account;

public class AuthAccount {

    private final String openId;
    private final String unionId;
    private final String displayName;
    private final String accessToken;

    AuthAccount(String openId, String unionId, String displayName, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
