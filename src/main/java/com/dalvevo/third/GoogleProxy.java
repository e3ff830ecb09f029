/*
 * Static wrappers that turn Google Play services and Play Store tasks into GoogleContract
 * callbacks, keeping no state between calls. Each method builds its client from the given context
 * and starts one asynchronous task. It then answers the callback from that task's completion
 * listener. The advertising id is the exception: it blocks and returns its value directly. Sign-in
 * tries the silent path first and falls back to the sign-in screen only when that fails; both
 * paths end in one shared listener that builds the GoogleUser. Failures are logged and turned into
 * an empty or default answer, not thrown to the caller.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.third.bean.InstallReferrer;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.nio.charset.StandardCharsets;

/**
 * Google services for the SDK: sign-in, the advertising id, the Play install referrer, in-app
 * review and SafetyNet attestation.
 */
public class GoogleProxy {

    /**
     * Log tag, and also the key under which login registers its result launcher in the activity's
     * result registry.
     */
    private static final String TAG = "GoogleProxy";

    /**
     * Blocking: call it off the main thread. Returns "" when Google Play services can't give the
     * id (missing, or called on the main thread).
     */
    public static String getAdvertisingId(Context context) {
        LogUtil.i(TAG, "getAdvertisingId");
        // No exception leaves this method, so callers only test the result for emptiness.
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // A null id is also mapped to "", so the result is never null.
            return info.getId() == null ? "" : info.getId();
        } catch (Exception e) {
            LogUtil.w(TAG, "getAdvertisingId fail", e);
            return "";
        }
    }

    /**
     * Asks the Play Store once for the install referrer and closes the connection. The callback
     * gets the client's response code, with the referrer only when the code is OK (0).
     */
    public static void getInstallReferrer(Context context, final GoogleContract.ReferrerCallback callback) {
        LogUtil.i(TAG, "getInstallReferrer");
        // A new client is built on every call and closed in the setup callback, so no client is
        // reused across calls.
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        // startConnection returns at once; the answer arrives later in
        // onInstallReferrerSetupFinished.
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                LogUtil.i(TAG, "onInstallReferrerSetupFinished: " + responseCode);
                InstallReferrer referrer = null;
                // Details are read only for OK; any other code passes straight through with a null
                // referrer.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails details = client.getInstallReferrer();
                        referrer = new InstallReferrer();
                        referrer.setInstallReferrer(details.getInstallReferrer());
                        referrer.setReferrerClickTimestampSeconds(details.getReferrerClickTimestampSeconds());
                        referrer.setInstallBeginTimestampSeconds(details.getInstallBeginTimestampSeconds());
                        referrer.setGooglePlayInstantParam(details.getGooglePlayInstantParam());
                    } catch (RemoteException e) {
                        LogUtil.w(TAG, "getInstallReferrer fail", e);
                        // A RemoteException while reading the details is reported as
                        // SERVICE_DISCONNECTED, so the callback never gets OK together with a null
                        // referrer.
                        responseCode = InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED;
                    }
                }
                // The connection is ended before the callback runs, whatever the code, so the
                // callback must not use the client.
                client.endConnection();
                callback.onReferrer(responseCode, referrer);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Only logged; the callback is answered only from the setup result.
                LogUtil.w(TAG, "onInstallReferrerServiceDisconnected");
            }
        });
    }

    /**
     * Hands over the Google account signed in to the game: silently when the player signed in
     * before, else through Google's sign-in screen, whose result the activity's result registry
     * reads (a ComponentActivity, as LoginActivity is; any other context fails).
     */
    public static void login(final Context context, final GoogleContract.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        // DEFAULT_SIGN_IN asks for the account id and basic profile, which is all GoogleUser is
        // filled from.
        final GoogleSignInClient client = GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Shared by the silent path and the intent path, so both build the GoogleUser and report
        // failure the same way.
        final OnCompleteListener<GoogleSignInAccount> signedIn = new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (!task.isSuccessful()) {
                    LogUtil.w(TAG, "login fail", task.getException());
                    // Uses a fixed message when the failed task carries no exception.
                    callback.onFail(task.getException() == null ? "google login fail"
                            : task.getException().getMessage());
                    return;
                }
                GoogleSignInAccount account = task.getResult();
                GoogleUser user = new GoogleUser();
                user.setId(account.getId());
                user.setName(account.getDisplayName());
                callback.onSuccess(user);
            }
        };
        client.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                // Ends here on a successful silent sign-in. It also ends here when the context
                // cannot host the sign-in screen, and then the silent sign-in's own failure is
                // reported through signedIn.
                if (task.isSuccessful() || !(context instanceof ActivityResultRegistryOwner)) {
                    signedIn.onComplete(task);
                    return;
                }
                // Registers a launcher under the TAG key and launches Google's sign-in intent at
                // once. When the screen returns, its data is turned back into an account task that
                // is handed to signedIn.
                LogUtil.i(TAG, "silentSignIn fail, start the sign-in intent");
                ((ActivityResultRegistryOwner) context).getActivityResultRegistry().register(TAG,
                        new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // A cancelled or failed sign-in yields a failed task, which
                                // signedIn turns into onFail.
                                GoogleSignIn.getSignedInAccountFromIntent(result.getData()).addOnCompleteListener(signedIn);
                            }
                        }).launch(client.getSignInIntent());
            }
        });
    }

    public static void logout(Context context) {
        LogUtil.i(TAG, "logout");
        // The signOut task is not observed, so this returns before sign-out has finished.
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    /**
     * Runs the Play in-app review flow. The callback hears once that it ended, also when it could
     * not start: Play never tells whether a review was left.
     */
    public static void review(final Activity activity, final GoogleContract.ReviewCallback callback) {
        LogUtil.i(TAG, "review");
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // A failed request still calls onComplete, so the caller cannot tell a flow that
                // never showed from one that did.
                if (!task.isSuccessful()) {
                    LogUtil.w(TAG, "requestReviewFlow fail", task.getException());
                    callback.onComplete();
                    return;
                }
                // The ReviewInfo from the request goes straight to launchReviewFlow. The flow ends
                // when that task completes, whether it succeeded or not.
                manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        LogUtil.i(TAG, "review flow ended");
                        callback.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Attests the device with the nonce's UTF-8 bytes and the app's google_api_key. A failed
     * attestation answers an empty jws.
     */
    public static void safetyNetAttest(Activity activity, final String nonce, final GoogleContract.SafetyNetCallback callback) {
        LogUtil.i(TAG, "safetyNetAttest");
        // The key is read by resource name each time this is called.
        String apiKey = ResourceUtil.getStringByName(activity, "google_api_key");
        // nonce must not be null, because getBytes is called on it. The same string is echoed to
        // the callback so the caller can match each answer to its request.
        SafetyNet.getClient(activity).attest(nonce.getBytes(StandardCharsets.UTF_8), apiKey)
                .addOnCompleteListener(new OnCompleteListener<SafetyNetApi.AttestationResponse>() {
                    @Override
                    public void onComplete(@NonNull Task<SafetyNetApi.AttestationResponse> task) {
                        // Stays empty unless the task succeeded.
                        String jws = "";
                        if (task.isSuccessful()) {
                            // getJwsResult gives the signed attestation as a compact JWS string.
                            jws = task.getResult().getJwsResult();
                        } else {
                            LogUtil.w(TAG, "safetyNetAttest fail", task.getException());
                        }
                        callback.onResult(jws, nonce);
                    }
                });
    }
}
