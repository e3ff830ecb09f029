package com.dalvevo.common.feature.phone;

/**
 * 手机绑定回调：服务器的 code 与 message。
 */
public interface PhoneBindCallback {

    void onResult(String resultCode, String message);
}
