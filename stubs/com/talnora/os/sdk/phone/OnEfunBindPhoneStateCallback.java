package com.talnora.os.sdk.phone;

/**
 * Stand-in for the SDK's regional account module (com.talnora.os.sdk, not part of this program):
 * the answer of EfunCheckBindPhone, "ALRESDY_BIND" when the user has a phone.
 */
public interface OnEfunBindPhoneStateCallback {
    void stateCallback(String state);
}
