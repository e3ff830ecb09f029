/*
 * The contract every pay way implements: start a pay, look up product details, check pay orders,
 * and check or consume promo orders. Each call gets the activity and an entity holding that
 * request's inputs.
 */
package com.talnora.interfaces.feature.pay;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;

/**
 * A way to pay (Google, HMS, Mimopay, Ngan).
 */
public interface IEfunPay {
    void pay(Activity activity, EfunPayEntity entity);

    void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity entity);

    void checkPayOrderPurchase(Activity activity, EfunCheckPayOrdersEntity entity);

    void checkPromoProductPurchase(Activity activity, EfunCheckPromoOrdersEntity entity);

    void consumePromoProductPurchase(Activity activity, EfunConsumePromoOrdersEntity entity);
}
