/*
 * Every public call goes through connect, which builds one shared BillingClient on first use and
 * then runs a Connection's ready or fail. launchBilling parks its listener and product details in
 * static fields before it opens the purchase flow. The client's single update listener takes and
 * clears that parked listener, so each flow's answer is delivered at most once, and a second
 * launch before the first answers replaces the first's listener. Play's Purchase and SkuDetails
 * objects are rebuilt into the app's beans from their original JSON; an item that fails to parse
 * is logged and left out.
 */
package com.dalvevo.third.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalvevo.third.bean.Purchase;
import com.dalvevo.third.bean.SkuDetail;
import com.dalvevo.util.LogUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static wrapper around Google Play Billing. One BillingClient serves the app; each call connects
 * it first when it is not ready. In-app products only. Results come on the main thread.
 */
public class BillingApi {
    private final static String TAG = "BillingApi";

    /**
     * Built lazily by connect with the application context and reused by every later call.
     */
    private static BillingClient mBillingClient;
    /**
     * The purchase flow waiting for Google Play's answer, and the details of the product it buys,
     * which its purchases carry.
     */
    private static BillingCallback.PurListener mPurListener;
    /**
     * Not cleared when a flow ends; the next launchBilling overwrites it.
     */
    private static SkuDetail mSkuDetail;

    /**
     * The outcome of connect: ready gets a connected client, fail gets the setup result when it is
     * not OK.
     */
    private interface Connection {
        void ready(BillingClient client);

        void fail(BillingResult result);
    }

    /**
     * The client's only purchases listener, so updates from every purchase flow arrive here.
     */
    private static final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
            LogUtil.i(TAG, "onPurchasesUpdated: " + result.getResponseCode());
            // Taking and clearing the listener before dispatch means a later update with no flow
            // waiting is logged and dropped instead of reaching a finished flow.
            BillingCallback.PurListener listener = mPurListener;
            mPurListener = null;
            if (listener == null) {
                LogUtil.w(TAG, "onPurchasesUpdated: no purchase flow waits");
                return;
            }
            // An OK code with a null purchase list still goes to fail.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Every purchase in the update gets the same mSkuDetail, the product of the most
                // recent launch.
                listener.result(toPurchases(purchases, mSkuDetail));
            } else {
                fail(listener, result);
            }
        }
    };

    public static void consume(Context context, final Purchase purchase, final BillingCallback.ConsumeListener listener) {
        connect(context, new Connection() {
            @Override
            public void ready(BillingClient client) {
                // Only the purchase's token is sent; the token Google Play echoes back is what the
                // listener receives.
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                client.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                        LogUtil.i(TAG, "consume: " + result.getResponseCode() + " " + result.getDebugMessage());
                        // Any code other than OK, like a failed connection, gives the listener
                        // null.
                        listener.result(result.getResponseCode() == BillingClient.BillingResponseCode.OK ? purchaseToken : null);
                    }
                });
            }

            @Override
            public void fail(BillingResult result) {
                listener.result(null);
            }
        });
    }

    /**
     * Looks the product up, then opens Google Play's purchase flow for it. The purchases come to
     * result with their product details set; a cancel comes to fail with "USER_CANCELED".
     */
    public static void launchBilling(final Activity activity, final String sku, final String accountId, final String profileId,
                                     final BillingCallback.PurListener listener) {
        connect(activity, new Connection() {
            @Override
            public void ready(final BillingClient client) {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build();
                client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        // A failed product lookup reports its own code, and no flow is opened.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            BillingApi.fail(listener, result);
                            return;
                        }
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            // An OK answer with no product is reported with the ITEM_UNAVAILABLE
                            // code as text and a message naming the sku.
                            listener.fail(String.valueOf(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE), "Product " + sku + " is not available");
                            return;
                        }
                        // Only the first product drives the flow; if its JSON fails to parse,
                        // mSkuDetail becomes null and the purchases carry no product details.
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        List<SkuDetail> details = toSkuDetails(skuDetailsList);
                        mSkuDetail = details.isEmpty() ? null : details.get(0);
                        // Set before launchBillingFlow so the update listener finds it, and
                        // cleared again when the launch fails so a stray update is not sent to a
                        // listener that already heard fail.
                        mPurListener = listener;
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                .setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId).build();
                        BillingResult launch = client.launchBillingFlow(activity, flowParams);
                        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            mPurListener = null;
                            BillingApi.fail(listener, launch);
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult result) {
                BillingApi.fail(listener, result);
            }
        });
    }

    /**
     * The in-app purchases the user owns and has not consumed yet.
     */
    public static void queryPurchases(Context context, final BillingCallback.PurListener listener) {
        connect(context, new Connection() {
            @Override
            public void ready(BillingClient client) {
                // Purchases from this query get a null product, so setSkuDetail is never called on
                // them.
                client.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // A null purchase list reaches the listener as an empty list.
                            listener.result(toPurchases(purchases, null));
                        } else {
                            BillingApi.fail(listener, result);
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult result) {
                BillingApi.fail(listener, result);
            }
        });
    }

    public static void querySkuDetails(Context context, final List<String> skus, final BillingCallback.SkuListener listener) {
        connect(context, new Connection() {
            @Override
            public void ready(BillingClient client) {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
                client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            listener.result(toSkuDetails(skuDetailsList));
                        } else {
                            // SkuListener receives only Google Play's debug message, without the
                            // response code.
                            listener.fail(result.getDebugMessage());
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult result) {
                listener.fail(result.getDebugMessage());
            }
        });
    }

    /**
     * A ready client runs connection.ready at once on the caller's thread; otherwise ready or fail
     * runs later from the setup callback.
     */
    private static void connect(Context context, final Connection connection) {
        if (mBillingClient == null) {
            // The application context keeps the long-lived static client from holding an Activity.
            mBillingClient = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
        }
        final BillingClient client = mBillingClient;
        if (client.isReady()) {
            connection.ready(client);
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                LogUtil.i(TAG, "onBillingSetupFinished: " + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connection.ready(client);
                } else {
                    connection.fail(result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; the next call finds the client not ready and starts
                // a new connection.
                LogUtil.w(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * The response code as text, and "USER_CANCELED" as the message of a cancel.
     */
    private static void fail(BillingCallback.PurListener listener, BillingResult result) {
        // For example, code 7 gives fail("7", debug message), while a cancel gives the code as
        // text with "USER_CANCELED" in place of the debug message.
        int code = result.getResponseCode();
        listener.fail(String.valueOf(code), code == BillingClient.BillingResponseCode.USER_CANCELED ? "USER_CANCELED" : result.getDebugMessage());
    }

    /**
     * Each item is rebuilt from its original JSON and signature; a null list gives an empty list.
     */
    private static List<Purchase> toPurchases(List<com.android.billingclient.api.Purchase> purchases, SkuDetail skuDetail) {
        List<Purchase> list = new ArrayList<>();
        if (purchases == null) {
            return list;
        }
        for (com.android.billingclient.api.Purchase item : purchases) {
            try {
                Purchase purchase = new Purchase(item.getOriginalJson(), item.getSignature());
                if (skuDetail != null) {
                    purchase.setSkuDetail(skuDetail);
                }
                list.add(purchase);
            } catch (JSONException e) {
                LogUtil.e(TAG, "toPurchases: " + item.getOriginalJson(), e);
            }
        }
        return list;
    }

    /**
     * A product whose JSON throws JSONException is logged and skipped, so the result can be
     * shorter than the input.
     */
    private static List<SkuDetail> toSkuDetails(List<SkuDetails> skuDetailsList) {
        List<SkuDetail> list = new ArrayList<>();
        if (skuDetailsList == null) {
            return list;
        }
        for (SkuDetails item : skuDetailsList) {
            try {
                list.add(new SkuDetail(item.getOriginalJson()));
            } catch (JSONException e) {
                LogUtil.e(TAG, "toSkuDetails: " + item.getOriginalJson(), e);
            }
        }
        return list;
    }
}
