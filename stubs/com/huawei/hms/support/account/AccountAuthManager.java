// Stand-in for HMS Account Kit's com.huawei.hms.support.account.AccountAuthManager.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public class AccountAuthManager {

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    /**
     * The HUAWEI ID in the sign-in intent's result; without one (the screen was left) the task fails.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String user = data == null ? null : data.getStringExtra(AccountSignInHubActivity.USER);
        if (user == null) {
            return Task.forException(new Exception("sign in cancelled"));
        }
        return Task.forResult(AuthAccount.of(user));
    }
}
