/*
 * AccountManageTemplate only ever calls onFail on this callback, since it gives no inherit code.
 */
package com.dalvevo.template.feature.manage.contract;

/**
 * 获取转移码回调
 */
public interface EsdkGetInheritCodeCallback {

    void onFail(String message);

    void onSuccess(String inheritCode);
}
