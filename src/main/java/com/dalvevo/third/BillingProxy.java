/*
 * Static front over BillingApi that checks a cached availability status before each call.
 * mBillingStatus starts as NULL; init, or the first isAvailable call, sets it to OPEN or CLOSE
 * from BillingManager.isAvailable, and it is re-checked only when init runs again. When billing is
 * unavailable, launchBilling and queryPurchases report fail("e3", message), querySkuDetails
 * reports fail(message), and consume simply returns. Otherwise each listener is wrapped and
 * results are forwarded unchanged; a null listener ends the call before BillingApi is reached,
 * though consume accepts a null callback.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.third.bean.Purchase;
import com.dalvevo.third.bean.SkuDetail;
import com.dalvevo.third.billing.BillingApi;
import com.dalvevo.third.billing.BillingCallback;
import com.dalvevo.third.billing.BillingManager;
import com.dalvevo.util.LogUtil;

import java.util.List;

public class BillingProxy {

    private static final String TAG = "BillingProxy";
    private static final String SDK_INVALID_MSG = "Billing is not available";

    /**
     * Shared by every caller in the process; NULL means not yet checked.
     */
    private static Status mBillingStatus = Status.NULL;

    public static void consume(Context context, Purchase purchase, final BillingContract.ConsumeCallback callback) {
        LogUtil.i(TAG, "consume: Called!");
        // Returns without calling the callback when billing is unavailable or the purchase is
        // null.
        if (!isAvailable(context)) {
            LogUtil.i(TAG, "consume: " + SDK_INVALID_MSG);
            return;
        }
        if (purchase == null) {
            LogUtil.i(TAG, "consume: purchase is null");
            return;
        }
        BillingApi.consume(context, purchase, new BillingCallback.ConsumeListener() {
            @Override
            public void result(String purchaseToken) {
                // Callers pass null when they don't need to know that consumption finished.
                if (callback!= null) {
                    callback.result(purchaseToken);
                }
            }
        });
    }

    /**
     * A null context returns before the try block, which leaves the status NULL. Otherwise the
     * finally block turns a NULL status into CLOSE, so an exception or missing class thrown before
     * the assignment leaves billing closed.
     */
    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        if (context == null) {
            LogUtil.w(TAG, "init: context is null");
            return;
        }
        try {
            // Kept inside the try so that a billing library missing at run time lands in the
            // NoClassDefFoundError handler instead of crashing.
            LogUtil.d(TAG, "version: " + BillingManager.getVersion());
            if (BillingManager.isAvailable(context)) {
                mBillingStatus = Status.OPEN;
            } else {
                mBillingStatus = Status.CLOSE;
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
        } finally {
            if (Status.NULL.equals(mBillingStatus)) {
                mBillingStatus = Status.CLOSE;
            }
        }
        LogUtil.d(TAG, "mBillingStatus: " + mBillingStatus);
    }

    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable: context is null");
            return false;
        }
        // Lazy first-time check for callers that skipped init.
        if (Status.NULL.equals(mBillingStatus)) {
            init(context);
        }
        if (Status.OPEN.equals(mBillingStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Availability is checked before the listener, so a null listener with billing closed just
     * returns.
     */
    public static void launchBilling(Activity context, String sku, String accountId, String profileId, final BillingContract.PurchaseCallback purListener) {
        LogUtil.i(TAG, "launchBilling: Called!");
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "launchBilling: " + SDK_INVALID_MSG);
            if (purListener != null) {
                // BaseBilling turns this into payFail with SDK_INVALID_MSG, which is non-empty, so
                // the message is used rather than the code.
                purListener.fail("e3", SDK_INVALID_MSG);
            }
            return;
        }
        if (purListener == null) {
            LogUtil.w(TAG, "launchBilling: purListener is null");
            return;
        }
        BillingApi.launchBilling(context, sku, accountId, profileId, new BillingCallback.PurListener() {
            @Override
            public void fail(String code, String message) {
                LogUtil.i(TAG, "fail: " + message);
                purListener.fail(code, message);
            }

            @Override
            public void result(List<Purchase> purchases) {
                purListener.result(purchases);
            }
        });
    }

    /**
     * Follows the same order of checks as launchBilling.
     */
    public static void queryPurchases(Context context, final BillingContract.PurchaseCallback historyListener) {
        LogUtil.i(TAG, "queryPurchases: Called!");
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "queryPurchases: " + SDK_INVALID_MSG);
            if (historyListener != null) {
                historyListener.fail("e3", SDK_INVALID_MSG);
            }
            return;
        }
        if (historyListener == null) {
            LogUtil.w(TAG, "queryPurchases: historyListener is null");
            return;
        }
        BillingApi.queryPurchases(context, new BillingCallback.PurListener() {
            @Override
            public void fail(String code, String message) {
                LogUtil.i(TAG, "fail: " + message);
                historyListener.fail(code, message);
            }

            @Override
            public void result(List<Purchase> purchases) {
                historyListener.result(purchases);
            }
        });
    }

    /**
     * Unlike the purchase calls, this failure callback takes only a message, with no code.
     */
    public static void querySkuDetails(Context context, List<String> skus, final BillingContract.SkuCallback skuListener) {
        LogUtil.i(TAG, "querySkuDetails: Called!");
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "querySkuDetails: " + SDK_INVALID_MSG);
            if (skuListener != null) {
                skuListener.fail(SDK_INVALID_MSG);
            }
            return;
        }
        if (skuListener == null) {
            LogUtil.w(TAG, "querySkuDetails: skuListener is null");
            return;
        }
        BillingApi.querySkuDetails(context, skus, new BillingCallback.SkuListener() {
            @Override
            public void fail(String message) {
                LogUtil.i(TAG, "fail: " + message);
                skuListener.fail(message);
            }

            @Override
            public void result(List<SkuDetail> skuDetails) {
                skuListener.result(skuDetails);
            }
        });
    }

}
