// Stand-in for HMS Account Kit's com.huawei.hms.support.account.service.AccountAuthService. The signed-in HUAWEI ID
// is the one the system property standin.hms.user names, as "openId,name" (tests set it with System.setProperty);
// without it silentSignIn fails, as with no HUAWEI ID on the device.
package com.huawei.hms.support.account;

import com.huawei.hmf.tasks.Task;

import java.util.UUID;

public class AccountAuthService {

    AccountAuthService() {
    }

    public Task<AuthAccount> silentSignIn() {
        String[] user = System.getProperty("standin.hms.user", "").split(",", -1);
        if (user[0].trim().isEmpty()) {
            return Task.forException(new Exception("no HUAWEI ID signed in"));
        }
        String openId = user[0].trim();
        return Task.forResult(new AuthAccount(openId, "union_" + openId, user.length > 1 ? user[1].trim() : "",
                UUID.randomUUID().toString()));
    }
}
