// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /** The account of a standin.google.user value, "id,name". */
    static GoogleSignInAccount of(String user) {
        String[] parts = user.split(",", -1);
        // A value without a comma gives an empty display name, where the SDK's getDisplayName
        // gives null.
        return new GoogleSignInAccount(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "");
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
