/*
 * Callback interfaces for billing results: the token of a consumed purchase, a purchase list or a
 * failure code and message, and product details or a failure message.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.Purchase;
import com.dalvevo.third.bean.SkuDetail;

import java.util.List;

/**
 * What BillingProxy reports to its callers.
 */
public class BillingContract {

    public interface ConsumeCallback {
        void result(String purchaseToken);
    }

    public interface PurchaseCallback {
        void fail(String code, String message);

        void result(List<Purchase> purchases);
    }

    public interface SkuCallback {
        void result(List<SkuDetail> skuDetails);

        void fail(String message);
    }
}
