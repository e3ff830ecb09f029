package com.talnora.sdk.callback;

import com.talnora.googlepay.callback.ConsumePromoCallback;

import java.util.List;

/**
 * Result of EfunSDK.consumeGooglePromoPurchase, with the SKUs consumed.
 */
public interface EfunConsumePromoCallback {
    void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult result, List<String> skuList);
}
