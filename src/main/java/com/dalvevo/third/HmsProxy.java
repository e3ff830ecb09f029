/*
 * Static wrappers that check isAvailable before every HUAWEI ID and IAP call. Each one then starts
 * one HMS task and answers the HmsContract callback from its success or failure listener. Login
 * tries silent sign-in first and falls back to the sign-in screen; both paths share one success
 * listener that builds the HmsUser and one failure listener that passes the message on. Purchase
 * data from pay and obtainOwnedPurchases is wrapped in HmsPurchase, which parses out the token
 * that consume later takes. No state is kept between calls.
 */
package com.dalvevo.third;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dalvevo.third.bean.HmsPurchase;
import com.dalvevo.third.bean.HmsUser;
import com.dalvevo.util.LogUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.AccountAuthParams;
import com.huawei.hms.support.account.AccountAuthService;
import com.huawei.hms.support.account.AuthAccount;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HUAWEI ID login and HMS in-app purchases of consumable products. Each call fails at once when
 * HMS Core is not on the device.
 */
public class HmsProxy {

    /**
     * Log tag, and also the key under which login registers its result launcher.
     */
    private static final String TAG = "HmsProxy";
    /**
     * Failure message that login, pay and obtainOwnedPurchases report when isAvailable is false;
     * consume reports false instead.
     */
    private static final String SDK_INVALID_MSG = "HMS Core is not available";
    /**
     * HMS IAP price type 0 is the consumable type. Both pay and obtainOwnedPurchases use it, so
     * non-consumables and subscriptions are neither bought nor listed here.
     */
    private static final int PRICE_TYPE_CONSUMABLE = 0;

    /**
     * True only when HMS Core reports SUCCESS for this activity. A null activity, or HMS classes
     * that cannot be loaded at runtime, count as unavailable.
     */
    public static boolean isAvailable(Activity activity) {
        if (activity == null) {
            LogUtil.w(TAG, "isAvailable: activity is null");
            return false;
        }
        try {
            return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(activity) == ConnectionResult.SUCCESS;
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "isAvailable: NoClassDefFoundError " + e.getMessage());
            return false;
        }
    }

    /**
     * The HUAWEI ID's open id becomes the player id, its union id the hwId. Signs in silently when
     * the player signed in before, else through the HUAWEI ID sign-in screen, whose result the
     * activity's result registry reads (a ComponentActivity, as LoginActivity is; any other
     * activity fails).
     */
    public static void login(final Activity activity, final HmsContract.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        if (!isAvailable(activity)) {
            callback.onFailure(SDK_INVALID_MSG);
            return;
        }
        final AccountAuthService service = AccountAuthManager.getService(activity, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        // Shared by the silent path and the intent path, so both map the account the same way.
        final OnSuccessListener<AuthAccount> signedIn = new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount account) {
                HmsUser user = new HmsUser();
                user.setPlayerId(account.getOpenId());
                user.setHwId(account.getUnionId());
                user.setName(account.getDisplayName());
                user.setAccessToken(account.getAccessToken());
                callback.onSuccess(user);
            }
        };
        // Passes on only the exception's message, which may be null.
        final OnFailureListener failed = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.w(TAG, "login onFailure", e);
                callback.onFailure(e.getMessage());
            }
        };
        // Silent sign-in needs no UI; only its failure leads on to the sign-in screen.
        service.silentSignIn()
                .addOnSuccessListener(signedIn)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Without a result registry the screen cannot be launched, so the silent
                        // sign-in's own error is reported.
                        if (!(activity instanceof ActivityResultRegistryOwner)) {
                            failed.onFailure(e);
                            return;
                        }
                        // Registers a launcher under TAG and launches the HUAWEI ID sign-in
                        // intent. The returned data is parsed back into an account task that gets
                        // the same two listeners.
                        LogUtil.i(TAG, "silentSignIn fail, start the sign-in intent");
                        ((ActivityResultRegistryOwner) activity).getActivityResultRegistry().register(TAG,
                                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                                    @Override
                                    public void onActivityResult(ActivityResult result) {
                                        AccountAuthManager.parseAuthResultFromIntent(result.getData())
                                                .addOnSuccessListener(signedIn)
                                                .addOnFailureListener(failed);
                                    }
                                }).launch(service.getSignInIntent());
                    }
                });
    }

    /**
     * Buys one consumable product; payload comes back as the purchase's developer payload. A paid
     * purchase is handed over in a list of one.
     */
    public static void pay(Activity activity, String productId, String payload, final HmsContract.PurchaseCallback callback) {
        LogUtil.i(TAG, "pay: " + productId);
        if (!isAvailable(activity)) {
            callback.onFailure(SDK_INVALID_MSG);
            return;
        }
        // The request carries the product id, the consumable price type and the caller's payload.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(PRICE_TYPE_CONSUMABLE);
        req.setDeveloperPayload(payload);
        Iap.getIapClient(activity).createPurchaseIntent(req)
                .addOnSuccessListener(new OnSuccessListener<PurchaseResultInfo>() {
                    @Override
                    public void onSuccess(PurchaseResultInfo info) {
                        try {
                            // The signed data and its signature are kept together. If HmsPurchase
                            // cannot parse the data, the caller gets onFailure with a fixed
                            // message instead of a success.
                            callback.onSuccess(Collections.singletonList(
                                    new HmsPurchase(info.getInAppPurchaseData(), info.getInAppDataSignature())));
                        } catch (JSONException e) {
                            LogUtil.e(TAG, "pay: bad purchase data", e);
                            callback.onFailure("bad purchase data");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The failure's message is passed on as is and may be null.
                        LogUtil.w(TAG, "pay onFailure", e);
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Lists the consumable purchases that are paid but not consumed yet. Entries whose data does
     * not parse are left out.
     */
    public static void obtainOwnedPurchases(Activity activity, final HmsContract.PurchaseCallback callback) {
        LogUtil.i(TAG, "obtainOwnedPurchases");
        if (!isAvailable(activity)) {
            callback.onFailure(SDK_INVALID_MSG);
            return;
        }
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(PRICE_TYPE_CONSUMABLE);
        Iap.getIapClient(activity).obtainOwnedPurchases(req)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        // Stays empty, and is still reported as a success, when nothing is owned.
                        List<HmsPurchase> list = new ArrayList<>();
                        // The two lists are parallel: signature i belongs to data entry i.
                        List<String> data = result.getInAppPurchaseDataList();
                        List<String> signs = result.getInAppSignature();
                        // A null data list yields an empty result, not a failure. A bad entry is
                        // skipped by index: with three entries and the second malformed, the list
                        // holds the first and third.
                        for (int i = 0; data != null && i < data.size(); i++) {
                            try {
                                list.add(new HmsPurchase(data.get(i), signs.get(i)));
                            } catch (JSONException e) {
                                LogUtil.w(TAG, "obtainOwnedPurchases: bad purchase data " + i);
                            }
                        }
                        callback.onSuccess(list);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.w(TAG, "obtainOwnedPurchases onFailure", e);
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Answers only true or false. The cause of a failure is only logged, and an unavailable HMS
     * Core gives false at once.
     */
    public static void consume(Activity activity, String purchaseToken, final HmsContract.ConsumeCallback callback) {
        LogUtil.i(TAG, "consume");
        if (!isAvailable(activity)) {
            callback.onResult(false);
            return;
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // Consuming this token lets the same consumable product be bought again.
        req.setPurchaseToken(purchaseToken);
        Iap.getIapClient(activity).consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        callback.onResult(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.w(TAG, "consume onFailure", e);
                        callback.onResult(false);
                    }
                });
    }
}
