/*
 * Wraps ONE store in-app billing in static calls that share one PurchaseClient and one Activity.
 * Both are set by init and cleared by terminate, so init must run first, and again after
 * terminate, before any other call. Purchasing, consuming and querying all run asynchronously.
 * Each store PurchaseData is copied by toData into TstorePurchaseData before it reaches the
 * caller's callback. Each store error is logged with its code and description and then reported as
 * fail.
 */
package com.dalvevo.third.tstore;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper over ONE store in-app billing (managed, consumable products). TstoreProxy checks
 * availability before each call.
 */
public class TstoreApi {

    private static final String TAG = "TstoreApi";
    /**
     * Ties the purchase screen's result to this class: onActivityResult passes only results
     * carrying this code to the store.
     */
    private static final int REQUEST_CODE_PURCHASE = 3001;
    /**
     * The only product type used here, for both purchasing and querying.
     */
    private static final String PRODUCT_TYPE_IN_APP = "inapp";

    /**
     * Shared by every call; null before init and after terminate.
     */
    private static PurchaseClient mPurchaseClient;
    private static Activity mActivity;

    /**
     * Connects to the store with the app's public key e_config_tstore_public_key. The activity
     * hosts the purchase screens.
     */
    public static void init(Activity activity) {
        LogUtil.i(TAG, "init");
        mActivity = activity;
        // The client is built with the public key that TstoreManager.isAvailable requires to be
        // set.
        mPurchaseClient = new PurchaseClient(activity,
                ResourceUtil.getStringByName(activity, "e_config_tstore_public_key"));
        // The connection opens asynchronously; its listener only logs, and nothing here waits for
        // onConnected.
        mPurchaseClient.connect(new PurchaseClient.ServiceConnectionListener() {
            @Override
            public void onConnected() {
                LogUtil.i(TAG, "onConnected");
            }

            @Override
            public void onDisconnected() {
                LogUtil.i(TAG, "onDisconnected");
            }
        });
    }

    public static void consume(TstorePurchaseData data, final TstoreCallback.Purchase callback) {
        LogUtil.i(TAG, "consume");
        // The store's purchase object is rebuilt from the original JSON and signature kept in
        // TstorePurchaseData, so both must come unchanged from an earlier purchase or query.
        mPurchaseClient.consumeAsync(new PurchaseData(data.getOriginPurchaseData(), data.getSignature()),
                new PurchaseClient.ConsumeListener() {
                    @Override
                    public void onSuccess(PurchaseData purchaseData) {
                        callback.result(toData(purchaseData));
                    }

                    @Override
                    public void onError(IapResult result) {
                        LogUtil.w(TAG, "consume onError: " + result.getCode() + " " + result.getDescription());
                        callback.fail();
                    }
                });
    }

    /**
     * The payload comes back in the purchase's developer payload.
     */
    public static void launchPurchase(String productId, String payload, final TstoreCallback.Purchase callback) {
        LogUtil.i(TAG, "launchPurchase");
        // The flow opens in the activity given to init and answers only after onActivityResult
        // hands the screen's result to the client.
        mPurchaseClient.launchPurchaseFlowAsync(mActivity, REQUEST_CODE_PURCHASE, productId, PRODUCT_TYPE_IN_APP,
                payload, new PurchaseClient.PurchaseFlowListener() {
                    @Override
                    public void onSuccess(PurchaseData purchaseData) {
                        callback.result(toData(purchaseData));
                    }

                    @Override
                    public void onError(IapResult result) {
                        LogUtil.w(TAG, "launchPurchase onError: " + result.getCode() + " " + result.getDescription());
                        callback.fail();
                    }
                });
    }

    /**
     * Hands the purchase screen's result to the store, which answers launchPurchase's callback.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: " + requestCode + " " + resultCode);
        // Other request codes are ignored. A false answer from the client is only logged, and no
        // callback is called here.
        if (requestCode == REQUEST_CODE_PURCHASE && !mPurchaseClient.handlePurchaseData(data)) {
            LogUtil.w(TAG, "onActivityResult: no purchase in the result");
        }
    }

    public static void queryPurchases(final TstoreCallback.QueryPurchase callback) {
        LogUtil.i(TAG, "queryPurchases");
        mPurchaseClient.queryPurchasesAsync(PRODUCT_TYPE_IN_APP, new PurchaseClient.QueryPurchaseListener() {
            @Override
            public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
                // Each store purchase is copied in order; an empty store list gives an empty list,
                // not fail.
                List<TstorePurchaseData> list = new ArrayList<>();
                for (PurchaseData purchaseData : purchaseDataList) {
                    list.add(toData(purchaseData));
                }
                callback.result(list);
            }

            @Override
            public void onError(IapResult result) {
                LogUtil.w(TAG, "queryPurchases onError: " + result.getCode() + " " + result.getDescription());
                callback.fail();
            }
        });
    }

    public static void terminate() {
        LogUtil.i(TAG, "terminate");
        // The client is terminated before the references are dropped, so a new init starts from
        // nothing.
        mPurchaseClient.terminate();
        mPurchaseClient = null;
        mActivity = null;
    }

    /**
     * Copies every field the wrapper keeps, including the original JSON and signature that consume
     * needs.
     */
    private static TstorePurchaseData toData(PurchaseData purchaseData) {
        TstorePurchaseData data = new TstorePurchaseData();
        data.setDeveloperPayload(purchaseData.getDeveloperPayload());
        data.setOrderId(purchaseData.getOrderId());
        data.setOriginPurchaseData(purchaseData.getOriginalJson());
        data.setPackageName(purchaseData.getPackageName());
        data.setProductId(purchaseData.getProductId());
        data.setPurchaseId(purchaseData.getPurchaseId());
        data.setPurchaseToken(purchaseData.getPurchaseToken());
        data.setPurchaseState(purchaseData.getPurchaseState());
        data.setPurchaseTime(purchaseData.getPurchaseTime());
        data.setRecurringState(purchaseData.getRecurringState());
        data.setSignature(purchaseData.getSignature());
        return data;
    }
}
