// Stand-in for Google Sign-In's account picker, the screen behind GoogleSignInClient.getSignInIntent
// (play-services-auth). It signs in to the app the account the system property standin.google.user names ("id,name")
// and finishes with it; with none set it finishes cancelled, as when the player leaves the picker.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    static final String USER = "standin.google.user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = System.getProperty("standin.google.user", "");
        if (!user.split(",")[0].trim().isEmpty()) {
            GoogleSignIn.signedInUser = user;
            setResult(RESULT_OK, new Intent().putExtra(USER, user));
        }
        finish();
    }
}
