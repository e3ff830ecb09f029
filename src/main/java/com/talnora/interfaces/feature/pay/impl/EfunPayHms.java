package com.talnora.interfaces.feature.pay.impl;

import android.app.Activity;
import android.content.Intent;

import com.talnora.huawei.EfunHmsEntrance;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.pay.IEfunPay;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;

/**
 * Hands the whole purchase to EfunHmsEntrance. The query, check and promo methods do nothing and
 * never call back.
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
        EfunHmsEntrance.doPay(activity,entity.getUserId(),entity.getServerCode(),entity.getServerName(),entity.getRoleId(),entity.getRoleName(),entity.getRoleLevel(),entity.getProductId(),entity.getRemark(),entity.getEfunPayCallBack());
    }

    /**
     * The base class handles the result first. Then every result is passed to EfunHmsEntrance,
     * whatever the request code.
     */
    @Override
    public void onActivityResult(Activity activity,int requsetCode, int resultCode, Intent data){
        super.onActivityResult(activity,requsetCode, resultCode, data);
        EfunHmsEntrance.onActivityResult(activity, requsetCode, resultCode, data);
    }
}
