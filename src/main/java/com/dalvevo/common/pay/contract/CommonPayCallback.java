package com.dalvevo.common.pay.contract;

/**
 * The answer of one pay server call: onResult with the server's reply, onFail with the reason.
 */
public interface CommonPayCallback {
    void onResult(String result);

    void onFail(String message);
}
