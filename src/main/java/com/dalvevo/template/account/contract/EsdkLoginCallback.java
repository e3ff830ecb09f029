/*
 * Receives the outcome of AccountTemplate.login: either a login result or a cancellation.
 */
package com.dalvevo.template.account.contract;

/**
 * 登录回调
 */
public interface EsdkLoginCallback {

    void onCancel();

    void onSuccess(EsdkLoginResult result);
}
