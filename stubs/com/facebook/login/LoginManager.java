// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (facebook-login). A login starts the stand-in login
// screen (com.facebook.FacebookActivity) for a result through the activity's result registry and hands that result
// to the given CallbackManager, where the callback that registerCallback put answers: the user the system property
// standin.facebook.user names ("id,name", tests set it with System.setProperty) signed in, or a cancel without one.
package com.facebook.login;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContract;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    /** The request code the SDK gives its login (0xface). */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (data == null || data.getStringExtra(FacebookActivity.USER_ID) == null) {
                    callback.onCancel();
                    return true;
                }
                AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                        data.getStringExtra(FacebookActivity.USER_ID), data.getStringArrayListExtra(FacebookActivity.PERMISSIONS));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
                return true;
            }
        });
    }

    public void logInWithReadPermissions(ActivityResultRegistryOwner owner, final CallbackManager callbackManager,
                                         Collection<String> permissions) {
        owner.getActivityResultRegistry().register("facebook-login", new ActivityResultContract<Collection<String>, ActivityResult>() {
            @Override
            public Intent createIntent(Context context, Collection<String> input) {
                return new Intent(context, FacebookActivity.class)
                        .putStringArrayListExtra(FacebookActivity.PERMISSIONS, new ArrayList<>(input));
            }

            @Override
            public ActivityResult parseResult(int resultCode, Intent intent) {
                return new ActivityResult(resultCode, intent);
            }
        }, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                callbackManager.onActivityResult(LOGIN_REQUEST_CODE, result.getResultCode(), result.getData());
            }
        }).launch(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
