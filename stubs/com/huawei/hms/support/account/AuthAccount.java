// Stand-in for HMS Account Kit's com.huawei.hms.support.account.result.AuthAccount.
package com.huawei.hms.support.account;

import java.util.UUID;

/**
 * Holds one signed-in HUAWEI ID; unlike HMS, where Huawei issues the union ID, of makes it from
 * the open ID with a union_ prefix.
 */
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

    /** The HUAWEI ID of a standin.hms.user value, "openId,name", with a fresh access token. */
    static AuthAccount of(String user) {
        String[] parts = user.split(",", -1);
        String openId = parts[0].trim();
        return new AuthAccount(openId, "union_" + openId, parts.length > 1 ? parts[1].trim() : "",
                UUID.randomUUID().toString());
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
