package com.talnora.pay.mimopay.utils;

/**
 * Stand-in for the SDK's Mimopay module (com.talnora.pay.mimopay, not part of this program): the
 * Mimopay channels.
 */
public class MimopayConstants {
    public enum PayType {
        ATM_BCA, ATM_BERSAMA, UPOINT, XLAIRTIME
    }
}
