/*
 * Reports how one account unbind ended: onFail with a message, or onSuccess.
 */
package com.dalvevo.template.feature.manage.contract;

/**
 * 解除账号绑定回调
 */
public interface EsdkUnbindAccountCallback {

    void onFail(String message);

    void onSuccess();
}
