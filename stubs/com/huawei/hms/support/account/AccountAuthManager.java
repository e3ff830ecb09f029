// Stand-in for HMS Account Kit's com.huawei.hms.support.account.AccountAuthManager.
package com.huawei.hms.support.account;

import android.app.Activity;

public class AccountAuthManager {

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }
}
