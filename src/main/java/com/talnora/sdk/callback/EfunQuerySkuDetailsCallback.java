package com.talnora.sdk.callback;

import com.talnora.googlepay.billing.Sku;

import java.util.Map;

/**
 * Result of EfunSDK.efunPayProductsInfoWithIDs: the store's products by id, or why the query
 * failed.
 */
public interface EfunQuerySkuDetailsCallback {
    void success(Map<String, Sku> skuMap);

    void failed(String message);
}
