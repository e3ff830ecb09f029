package com.talnora.sdk.entrance.entity;

/**
 * Parameters of an unfinished-order check (IEfunPay.checkPayOrderPurchase); the pay
 * implementations read none.
 */
public class EfunCheckPayOrdersEntity {
}
