// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth).
// The signed-in Google account is the one the system property standin.google.user names, as "id,name" (tests set
// it with System.setProperty); without it silentSignIn fails, as with no account on the device.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String[] user = System.getProperty("standin.google.user", "").split(",", -1);
        if (user[0].trim().isEmpty()) {
            return Tasks.forException(new Exception("no Google account signed in"));
        }
        return Tasks.forResult(new GoogleSignInAccount(user[0].trim(), user.length > 1 ? user[1].trim() : ""));
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
