package com.talnora.googlepay.callback;

/**
 * Outcomes of a promo order check.
 */
public interface CheckPromoCallback {
    enum CheckPromoResult {
        no_order, query_failed, query_success
    }
}
