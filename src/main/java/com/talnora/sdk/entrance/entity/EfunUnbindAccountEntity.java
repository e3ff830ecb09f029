/*
 * Wraps only the callback that learns how the unbind-account request ended; the entity carries no
 * account data of its own.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunUnbindAccountCallback;

/**
 * Parameters of EfunSDK.efunUnbindAccount.
 */
public class EfunUnbindAccountEntity {
    private final EfunUnbindAccountCallback onUnbindAccountCallback;

    public EfunUnbindAccountEntity(EfunUnbindAccountCallback onUnbindAccountCallback) {
        this.onUnbindAccountCallback = onUnbindAccountCallback;
    }

    public EfunUnbindAccountCallback getOnUnbindAccountCallback() {
        return onUnbindAccountCallback;
    }
}
