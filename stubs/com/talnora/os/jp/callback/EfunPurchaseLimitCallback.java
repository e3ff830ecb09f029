package com.talnora.os.jp.callback;

/**
 * Stand-in for the SDK's JP module (com.talnora.os.jp, not part of this program): whether the
 * purchase limit lets a pay go on.
 */
public interface EfunPurchaseLimitCallback {
    void startPay();

    void cancelPay();
}
