package com.talnora.googlepay.bean;

/**
 * The kinds of Google Play promo orders; the name is what the promo server is sent.
 */
public enum PromoType {
    PRE_REGISTRATION, REDEEM, PROMO_CODE
}
