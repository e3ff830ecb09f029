package com.talnora.sdk.callback;

import com.talnora.googlepay.callback.CheckPromoCallback;

import java.util.List;

/**
 * Result of EfunSDK.checkGooglePromoPurchase, with the SKUs of the promo orders found.
 */
public interface EfunCheckPromoCallback {
    void onCheckFinish(CheckPromoCallback.CheckPromoResult result, List<String> skuList);
}
