// Stand-in for HMS Account Kit's com.huawei.hms.support.account.request.AccountAuthParams (kept in one package
// with the other Account Kit stand-ins).
package com.huawei.hms.support.account;

public class AccountAuthParams {

    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();

    private AccountAuthParams() {
    }
}
