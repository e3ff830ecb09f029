package com.dalvevo.template.customize.phone;

/**
 * 手机绑定回调。code: 0 失败, 1 已绑定, 2 未绑定, 4 成功, 5 失败或不支持。
 */
public interface EsdkPhoneCallback {

    void onResult(int code, String message);
}
