package com.talnora.sdk.entrance.constant;

/**
 * How EfunSDK.efunPay pays: Google billing, the third-party (web) platform, HMS IAP, or one of
 * the Mimopay / Ngan channels.
 */
public enum EfunPayType {
    PAY_GOOGLE, PAY_THIRD_PLATFORM, PAY_HMS,
    PAY_MP_ATM_BCA, PAY_MP_ATM_BERSAMA, PAY_MP_UPOINT, PAY_MP_XL_AIRTIME,
    PAY_NGAN_BANK, PAY_NGAN_CARD_MOBIFONE, PAY_NGAN_CARD_VINAPHONE, PAY_NGAN_CARD_VIETTEL
}
