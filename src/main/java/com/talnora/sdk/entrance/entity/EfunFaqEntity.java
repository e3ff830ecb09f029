package com.talnora.sdk.entrance.entity;

/**
 * Parameters of the FAQ page (IEfunPlatform.customerServiceFaq); the platforms read none.
 */
public class EfunFaqEntity {
}
