package com.talnora.sdk.entrance.constant;

/**
 * The cafe page EfunSDK.efunCafeHome opens.
 */
public enum EfunCafeType {
    EFUN_CAFE_HOME
}
