package com.talnora.googlepay.callback;

/**
 * Outcomes of a promo order consume.
 */
public interface ConsumePromoCallback {
    enum ConsumePromoResult {
        no_order, consume_success, consume_failed, repeat_consume
    }
}
