/*
 * Reports a phone-bind query: a failure message, or the bound state.
 */
package com.dalvevo.common.feature.phone;

/**
 * 手机绑定状态查询回调
 */
public interface PhoneStateCallback {

    void checkFail(String message);

    void isAuthPhone(boolean isPhoneAuth);
}
