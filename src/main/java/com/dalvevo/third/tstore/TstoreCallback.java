/*
 * Callback shapes for TstoreApi: Purchase for one purchase or consume, QueryPurchase for the owned
 * list.
 */
package com.dalvevo.third.tstore;

import java.util.List;

/**
 * Callbacks of TstoreApi.
 */
public class TstoreCallback {

    public interface Purchase {
        void fail();

        void result(TstorePurchaseData purchase);
    }

    public interface QueryPurchase {
        void fail();

        void result(List<TstorePurchaseData> purchases);
    }
}
