// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth).
// silentSignIn answers only for the account that signed in to the app through getSignInIntent before (GoogleSignIn),
// as for a player who never chose an account for the game it fails.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String user = System.getProperty("standin.google.user", "");
        if (!user.equals(GoogleSignIn.signedInUser)) {
            return Tasks.forException(new Exception("sign in required"));
        }
        return Tasks.forResult(GoogleSignInAccount.of(user));
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInUser = null;
        return Tasks.forResult(null);
    }
}
