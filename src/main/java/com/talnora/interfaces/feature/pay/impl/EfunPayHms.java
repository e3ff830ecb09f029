package com.talnora.interfaces.feature.pay.impl;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.tw.TwEntrance;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.pay.EfunPayUtil;
import com.talnora.interfaces.feature.pay.IEfunPay;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;

/**
 * Hands the whole purchase to the HMS pay of the built TW pay (TwEntrance.pay, type 6), which
 * needs no activity result. The query, check and promo methods do nothing and never call back.
 */
public class EfunPayHms extends EfunBaseProduct implements IEfunPay {
    @Override
    public void checkPayOrderPurchase(Activity activity, EfunCheckPayOrdersEntity entity) {

    }

    @Override
    public void checkPromoProductPurchase(Activity activity, EfunCheckPromoOrdersEntity entity) {

    }

    @Override
    public void consumePromoProductPurchase(Activity activity, EfunConsumePromoOrdersEntity entity) {

    }

    @Override
    public void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity entity) {

    }

    @Override
    public void pay(Activity activity, EfunPayEntity entity) {
        // The result reaches the caller only through the entity's pay callback, passed on here.
        TwEntrance.pay(activity, EfunPayUtil.toPayEntity(entity), EfunPayUtil.toPayCallBack(entity.getEfunPayCallBack()));
    }

    /**
     * The base class handles the result; the built HMS pay that pay hands over to takes none.
     */
    @Override
    public void onActivityResult(Activity activity,int requsetCode, int resultCode, Intent data){
        super.onActivityResult(activity,requsetCode, resultCode, data);
    }
}
