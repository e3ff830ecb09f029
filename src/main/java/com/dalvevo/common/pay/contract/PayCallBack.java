package com.dalvevo.common.pay.contract;

/**
 * The end of one pay: onFinish when the pay page closes or the order is settled, onFail with the
 * reason otherwise.
 */
public interface PayCallBack {
    void onFinish();

    void onFail(String message);
}
