/*
 * Login registers a callback on a fresh CallbackManager and starts a read-permission login for
 * public_profile; on success, requestMe fetches the profile from the graph and builds the
 * FacebookUser that the caller receives. Share parks its callback in a static field before
 * starting FbShareActivity. The outcome comes back through shareSuccess or shareFail, and
 * whichever runs first takes and clears the callback, so it hears at most one result. A second
 * share before the first reports replaces the first callback.
 */
package com.dalvevo.third.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistryOwner;

import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.util.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Static wrapper over the Facebook SDK: login (then the user's profile and business ids from the
 * graph), logout, and the share that FbShareActivity runs.
 */
public class FbApi {

    private static final String TAG = "FbApi";
    /**
     * The graph fields requested for the signed-in user; requestMe reads exactly these four.
     */
    private static final String ME_FIELDS = "id,name,token_for_business,ids_for_business";

    /**
     * The callback of the share FbShareActivity is running. It hears one result: the first report
     * clears it.
     */
    private static FacebookContract.ShareCallback mShareCallback;

    public static void login(Activity activity, final FacebookContract.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        // A new CallbackManager per login, registered with the shared LoginManager so this call's
        // result reaches this call's callback.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.i(TAG, "login onSuccess");
                requestMe(loginResult.getAccessToken(), callback);
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "login onCancel");
                callback.onFail("Cancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(TAG, "login onError", error);
                callback.onFail(error.getMessage());
            }
        });
        // The cast requires the activity to be an ActivityResultRegistryOwner; any other Activity
        // throws ClassCastException here.
        LoginManager.getInstance().logInWithReadPermissions((ActivityResultRegistryOwner) activity, callbackManager,
                Collections.singletonList("public_profile"));
    }

    /**
     * Reads the signed-in user's id, name, token for business and ids for business.
     */
    private static void requestMe(final AccessToken accessToken, final FacebookContract.LoginCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object) {
                LogUtil.d(TAG, "me: " + object);
                // A null response object means the graph request failed, and no user is built.
                if (object == null) {
                    callback.onFail("graph request fail");
                    return;
                }
                // The business ids are joined with commas: data [{"id":"11"},{"id":"22"}] gives
                // "11,22", and a missing ids_for_business or data gives "".
                StringBuilder businessIds = new StringBuilder();
                JSONObject idsForBusiness = object.optJSONObject("ids_for_business");
                JSONArray data = idsForBusiness == null ? null : idsForBusiness.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    if (businessIds.length() > 0) {
                        businessIds.append(",");
                    }
                    businessIds.append(data.optJSONObject(i).optString("id"));
                }
                FacebookUser user = new FacebookUser();
                // optString gives "" for a missing field, so the user can have empty fields
                // instead of nulls.
                user.setId(object.optString("id"));
                user.setName(object.optString("name"));
                // The token comes from the login's access token, not from the graph response.
                user.setToken(accessToken.getToken());
                user.setBusinessToken(object.optString("token_for_business"));
                user.setBusinessIds(businessIds.toString());
                callback.onSuccess(user);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", ME_FIELDS);
        request.setParameters(parameters);
        // Runs asynchronously; the callback fires when the graph answers.
        request.executeAsync();
    }

    public static void logout() {
        LogUtil.i(TAG, "logout");
        LoginManager.getInstance().logOut();
    }

    /**
     * Starts FbShareActivity for a link and/or local photo paths; the result comes back through
     * the callback.
     */
    public static void share(Context context, String shareUrl, String[] sharePhotos,
                             FacebookContract.ShareCallback callback) {
        LogUtil.i(TAG, "share");
        // Stored before the activity starts so the report methods can find it.
        mShareCallback = callback;
        FbShareActivity.share(context, shareUrl, sharePhotos);
    }

    /**
     * Package-private report point; the callback is taken and cleared before it is called, so a
     * second report finds null and is only logged.
     */
    static void shareSuccess(String postId) {
        LogUtil.i(TAG, "shareSuccess: " + postId);
        FacebookContract.ShareCallback callback = mShareCallback;
        mShareCallback = null;
        if (callback != null) {
            callback.onSuccess(postId);
        }
    }

    /**
     * Same take-and-clear as shareSuccess, so a success and a failure for one share never both
     * reach the caller.
     */
    static void shareFail(String message) {
        LogUtil.i(TAG, "shareFail: " + message);
        FacebookContract.ShareCallback callback = mShareCallback;
        mShareCallback = null;
        if (callback != null) {
            callback.onFail(message);
        }
    }
}
