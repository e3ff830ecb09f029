/*
 * Wraps the Tstore in-app purchase SDK. init stores the Activity in a static field and resolves a
 * shared status. Every other method calls the no-argument isAvailable, which reuses that Activity
 * for a lazy init, so init(activity) must run first; until then, and after terminate clears the
 * Activity, isAvailable returns false. Purchase, consume and query results arrive through
 * TstoreApi callbacks and are converted from TstorePurchaseData into the project's TstorePurchase
 * bean before reaching the caller.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevo.third.bean.TstorePurchase;
import com.dalvevo.third.tstore.TstoreApi;
import com.dalvevo.third.tstore.TstoreCallback;
import com.dalvevo.third.tstore.TstoreManager;
import com.dalvevo.third.tstore.TstorePurchaseData;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  TstoreProxy
 */
public class TstoreProxy {
    private static final String TAG = "TstoreProxy";
    private static final String SDK_INVALID_MSG = "Tstore SDK is not available";

    /**
     * NULL until an init attempt finishes. isAvailable does not retry a CLOSE status; only an
     * explicit init call re-evaluates it.
     */
    private static Status mTstoreStatus = Status.NULL;       // SDK状态
    /**
     * Set by init and cleared by terminate; isAvailable reads it both to bail out and to run the
     * lazy init.
     */
    private static Activity mActivity = null;

    /**
     * 内购 - 消费
     * @param purchase
     */
    public static void consume(TstorePurchase purchase, final TstoreContract.Purchase callback) {
        LogUtil.i(TAG, "consume: Called!");
        // A null callback returns before any check, so nothing is reported or consumed.
        if (callback == null) {
            LogUtil.w(TAG, "consume: callback is null");
            return;
        }
        if (!isAvailable()) {
            LogUtil.w(TAG, "consume: " + SDK_INVALID_MSG);
            callback.fail();
            return;
        }
        if (purchase == null) {
            LogUtil.w(TAG, "consume: param purchase is null");
            callback.fail();
            return;
        }
        // Field-by-field copy from the bean into the SDK data type; the bean's purchase data goes
        // into originPurchaseData.
        TstorePurchaseData data = new TstorePurchaseData();
        data.setDeveloperPayload(purchase.getDeveloperPayload());
        data.setOrderId(purchase.getOrderId());
        data.setOriginPurchaseData(purchase.getPurchaseData());
        data.setPackageName(purchase.getPackageName());
        data.setProductId(purchase.getProductId());
        data.setPurchaseId(purchase.getPurchaseId());
        data.setPurchaseToken(purchase.getPurchaseToken());
        data.setPurchaseState(purchase.getPurchaseState());
        data.setPurchaseTime(purchase.getPurchaseTime());
        data.setRecurringState(purchase.getRecurringState());
        data.setSignature(purchase.getSignature());
        TstoreApi.consume(data, new TstoreCallback.Purchase() {
            @Override
            public void fail() {
                LogUtil.d(TAG, "consume fail");
                callback.fail();
            }

            @Override
            public void result(TstorePurchaseData purchase) {
                LogUtil.d(TAG, "consume result");
                // The SDK's returned data is wrapped back into a new TstorePurchase for the
                // caller.
                callback.result(new TstorePurchase(purchase));
            }
        });
    }

    /**
     * 初始化
     *
     * @param activity
     */
    public static void init(Activity activity) {
        LogUtil.i(TAG, "init");
        if (activity == null) {
            // A null Activity marks the SDK closed directly, so later isAvailable calls do not
            // init. mActivity keeps its previous value.
            mTstoreStatus = Status.CLOSE;
            return;
        }
        // Stored before the checks so that isAvailable can reach it even when the SDK turns out to
        // be unavailable.
        mActivity = activity;
        boolean isAvailable = false;
        try {
            LogUtil.d(TAG, "version: " + TstoreManager.getVersion());
            isAvailable = TstoreManager.isAvailable(mActivity);
            if (isAvailable) {
                mTstoreStatus = Status.OPEN;
            } else {
                mTstoreStatus = Status.CLOSE;
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
        } finally {
            // Still NULL only when an exception or a missing SDK class skipped both assignments
            // above.
            if (Status.NULL.equals(mTstoreStatus)) {
                mTstoreStatus = Status.CLOSE;
            }
        }
        LogUtil.d(TAG, "mTstoreStatus: " + mTstoreStatus);
        // TstoreApi is set up only after TstoreManager confirmed availability without throwing.
        if (isAvailable) {
            TstoreApi.init(mActivity);
        } else {
            LogUtil.w(TAG, "init: " + SDK_INVALID_MSG);
        }
    }

    /**
     * 是否可用
     * @return
     */
    public static boolean isAvailable() {
        LogUtil.i(TAG, "isAvailable: Called!");

        // Without a stored Activity no lazy init is possible, so the SDK is treated as
        // unavailable.
        if (mActivity == null) {
            LogUtil.w(TAG, "isAvailable: context is null");
            return false;
        }

        if (Status.NULL.equals(mTstoreStatus)) {
            init(mActivity);
        }

        if (Status.OPEN.equals(mTstoreStatus)) {
            return true;
        }
        return false;
    }

    /**
     * 内购 - 拉起支付
     * @param productId
     * @param payload
     * @param callback
     */
    public static void launchPurchase(String productId, String payload, final TstoreContract.Purchase callback) {
        LogUtil.i(TAG, "launchPurchase: Called!");
        if (callback == null) {
            LogUtil.w(TAG, "launchPurchase: callback is null");
            return;
        }
        if (!isAvailable()) {
            LogUtil.w(TAG, "launchPurchase: " + SDK_INVALID_MSG);
            callback.fail();
            return;
        }
        // TextUtils.isEmpty treats null and zero-length alike, so a missing product id or payload
        // fails here before the SDK is called.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(payload)) {
            LogUtil.w(TAG, "launchPurchase: params is empty");
            LogUtil.w(TAG, "launchPurchase productId: " + productId);
            LogUtil.w(TAG, "launchPurchase orderId: " + payload);
            callback.fail();
            return;
        }
        TstoreApi.launchPurchase(productId, payload, new TstoreCallback.Purchase() {
            @Override
            public void fail() {
                LogUtil.d(TAG, "launchPurchase fail");
                callback.fail();
            }

            @Override
            public void result(TstorePurchaseData data) {
                LogUtil.d(TAG, "launchPurchase result");
                callback.result(new TstorePurchase(data));
            }
        });
    }

    /**
     * 内购 - 支付结果回调
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: Called!");
        // Forwards the purchase result only when the SDK is available, which may run the lazy init
        // with the stored Activity.
        if (!isAvailable()) {
            LogUtil.w(TAG, "consume: " + SDK_INVALID_MSG);
            return;
        }
        TstoreApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 内购 - 查询
     *
     * @param callback
     */
    public static void queryPurchases(final TstoreContract.QueryPurchase callback) {
        LogUtil.i(TAG, "queryPurchases: Called!");
        if (callback == null) {
            LogUtil.w(TAG, "queryPurchases: callback is null");
            return;
        }
        if (!isAvailable()) {
            LogUtil.w(TAG, "queryPurchases: " + SDK_INVALID_MSG);
            callback.fail();
            return;
        }
        TstoreApi.queryPurchases(new TstoreCallback.QueryPurchase() {
            @Override
            public void fail() {
                LogUtil.d(TAG, "queryPurchases fail");
                callback.fail();
            }

            @Override
            public void result(List<TstorePurchaseData> purchases) {
                LogUtil.d(TAG, "queryPurchases result");
                List<TstorePurchase> list = new ArrayList<>();
                // A null or empty SDK list yields an empty list rather than null. For example,
                // three data items give three TstorePurchase entries in the same order.
                if (purchases != null && purchases.size() > 0) {
                    for (TstorePurchaseData data : purchases) {
                        list.add(new TstorePurchase(data));
                    }
                }
                callback.result(list);
            }
        });
    }

    /**
     * 释放资源
     */
    public static void terminate() {
        LogUtil.i(TAG, "terminate: Called!");
        // When the SDK is unavailable, terminate returns before TstoreApi.terminate and leaves
        // mActivity set.
        if (!isAvailable()) {
            LogUtil.w(TAG, "terminate: " + SDK_INVALID_MSG);
            return;
        }
        TstoreApi.terminate();
        // Clearing the Activity makes isAvailable return false until init runs again; the status
        // itself stays OPEN.
        mActivity = null;
    }
}
