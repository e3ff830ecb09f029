// Stand-in for the Facebook SDK's com.facebook.FacebookActivity (facebook-common), the login screen that the stand-in
// LoginManager starts for a result. It signs in the Facebook user the system property standin.facebook.user names
// ("id,name") with the permissions asked for, and finishes with that user's id; with none set it finishes cancelled.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    public static final String USER_ID = "standin.facebook.user_id";
    public static final String PERMISSIONS = "standin.facebook.permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = System.getProperty("standin.facebook.user", "").split(",")[0].trim();
        if (!id.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra(USER_ID, id)
                    .putStringArrayListExtra(PERMISSIONS, getIntent().getStringArrayListExtra(PERMISSIONS)));
        }
        finish();
    }
}
