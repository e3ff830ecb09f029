// Stand-in for HMS Account Kit's com.huawei.hms.support.account.service.AccountAuthService. silentSignIn answers only
// for the HUAWEI ID that signed in to the app through getSignInIntent before, for as long as the system property
// standin.hms.user still names it (the ID is still on the device); for a player who never signed in it fails.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public class AccountAuthService {

    /** The setting's value ("openId,name") when its HUAWEI ID signed in to the app; null before. */
    static String signedInUser;

    private final Activity activity;

    AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthAccount> silentSignIn() {
        String user = System.getProperty("standin.hms.user", "");
        if (!user.equals(signedInUser)) {
            return Task.forException(new Exception("sign in required"));
        }
        return Task.forResult(AuthAccount.of(user));
    }

    public Intent getSignInIntent() {
        return new Intent(activity, AccountSignInHubActivity.class);
    }
}
