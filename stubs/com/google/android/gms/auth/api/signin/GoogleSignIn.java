// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth). The account
// that signed in to the app through the sign-in intent (SignInHubActivity) stays signed in, until signOut, for as
// long as the system property standin.google.user still names it (the account is still on the device).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    /** The setting's value ("id,name") when its account signed in to the app; null before and after signOut. */
    static String signedInUser;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /**
     * The account in the sign-in intent's result; without one (the screen was left) the task fails.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String user = data == null ? null : data.getStringExtra(SignInHubActivity.USER);
        if (user == null) {
            return Tasks.forException(new Exception("sign in cancelled"));
        }
        return Tasks.forResult(GoogleSignInAccount.of(user));
    }
}
