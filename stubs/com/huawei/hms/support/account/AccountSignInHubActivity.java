// Stand-in for HMS Account Kit's sign-in screen, the one behind AccountAuthService.getSignInIntent. It signs in to the
// app the HUAWEI ID the system property standin.hms.user names ("openId,name") and finishes with it; with none set it
// finishes cancelled, as when the player leaves the screen.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AccountSignInHubActivity extends Activity {

    static final String USER = "standin.hms.user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = System.getProperty("standin.hms.user", "");
        if (!user.split(",")[0].trim().isEmpty()) {
            AccountAuthService.signedInUser = user;
            setResult(RESULT_OK, new Intent().putExtra(USER, user));
        }
        finish();
    }
}
