/*
 * Bundles a product-details query: the store type, the product ids to look up, and the callback
 * that gets the details.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunQuerySkuDetailsCallback;
import com.talnora.sdk.entrance.constant.EfunPayType;

import java.util.List;

/**
 * Parameters of EfunSDK.efunPayProductsInfoWithIDs: which store, which products.
 */
public class EfunQueryProductDetailEntity {
    private final EfunPayType payType;
    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show through getProductIds.
     */
    private final List<String> productIds;
    private final EfunQuerySkuDetailsCallback callback;

    public EfunQueryProductDetailEntity(EfunPayType payType, List<String> productIds, EfunQuerySkuDetailsCallback callback) {
        this.payType = payType;
        this.productIds = productIds;
        this.callback = callback;
    }

    public EfunPayType getPayType() {
        return payType;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public EfunQuerySkuDetailsCallback getCallback() {
        return callback;
    }
}
