package com.talnora.sdk.callback;

import com.dalvevo.third.bean.SkuDetail;

import java.util.Map;

/**
 * Result of EfunSDK.efunPayProductsInfoWithIDs: the store's products by id, or why the query
 * failed.
 */
public interface EfunQuerySkuDetailsCallback {
    void success(Map<String, SkuDetail> skuMap);

    void failed(String message);
}
