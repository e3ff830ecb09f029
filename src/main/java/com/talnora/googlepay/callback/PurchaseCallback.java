package com.talnora.googlepay.callback;

import com.dalvevo.third.bean.Purchase;

import java.util.List;

/**
 * What GooglePromo reports: the promo purchases a check found (null when none), and the end of a
 * promo consume.
 */
public interface PurchaseCallback {
    interface CheckCallback {
        void onResult(List<Purchase> purList);
    }

    interface ConsumeCallback {
        void onSuccess();

        void onFail(String errorMsg);
    }
}
