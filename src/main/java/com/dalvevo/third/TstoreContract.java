/*
 * Callback interfaces for TstoreProxy: one purchase or a purchase list on success, and a fail call
 * that carries no reason.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.TstorePurchase;

import java.util.List;

/**
 * Callbacks of TstoreProxy.
 */
public class TstoreContract {

    public interface Purchase {
        void fail();

        void result(TstorePurchase purchase);
    }

    public interface QueryPurchase {
        void fail();

        void result(List<TstorePurchase> purchases);
    }
}
