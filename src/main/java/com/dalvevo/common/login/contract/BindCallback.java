package com.dalvevo.common.login.contract;

/**
 * The end of binding a social account to the login.
 */
public interface BindCallback {
    void bindSuccess(String account, String accountId);

    void bindFailed(String message);
}
