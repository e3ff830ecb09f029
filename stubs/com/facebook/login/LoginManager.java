// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (facebook-login). The signed-in user is the one
// the system property standin.facebook.user names, as "id,name" (tests set it with System.setProperty). Without
// it a login reports an error. The result goes to the registered callback at once.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String user = System.getProperty("standin.facebook.user", "");
        String id = user.split(",")[0].trim();
        if (id.isEmpty()) {
            if (callback != null) {
                callback.onError(new FacebookException("no Facebook user signed in"));
            }
            return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), id, permissions);
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
