/*
 * Gets whether an id is bound, or else a failure message.
 */
package com.dalvevo.common.login.contract;

public interface CheckBindCallback {
    void onSuccess(boolean isBind);

    void onFailed(String message);
}
