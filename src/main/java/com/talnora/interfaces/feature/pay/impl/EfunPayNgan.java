/*
 * Starts a pay through the ENg SDK. pay maps the entity's pay type to a channel string and builds
 * an ENgOrderBean from the entity and the configured game code. It then registers a result
 * callback on the ENgSdkImpl singleton before starting the pay, and that callback reports to
 * SDKDataManager and the game's pay callback. The query, check, promo and activity-result methods
 * have empty bodies.
 */
package com.talnora.interfaces.feature.pay.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.pay.IEfunPay;
import com.talnora.pay.ng.bean.ENgOrderBean;
import com.talnora.pay.ng.impl.ENgSdkImpl;
import com.talnora.pay.third.callback.EfunPayParamCallback;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdkdata.entrance.SDKDataManager;

public class EfunPayNgan extends EfunBaseProduct implements IEfunPay {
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
    public void pay(final Activity activity, final EfunPayEntity entity) {
        // A pay type outside the four cases leaves channel empty, so pay returns before any order
        // is built and the game's callback is never called.
        String channel = "";
        switch (entity.getPayType()) {
            case PAY_NGAN_BANK:
                channel = "BankAndWallet";
                break;
            case PAY_NGAN_CARD_MOBIFONE:
                channel = "VMS";
                break;
            case PAY_NGAN_CARD_VINAPHONE:
                channel = "VNP";
                break;
            case PAY_NGAN_CARD_VIETTEL:
                channel = "VIETTEL";
                break;
        }
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        // The bean takes the role level before the role id, and the channel comes after money and
        // stone.
        ENgOrderBean payOrderBean = new ENgOrderBean(entity.getUserId(), ConfigUtil.getGameCode(activity), entity.getServerCode(),
                entity.getRoleLevel(), entity.getRoleId(), entity.getPayMoney(), entity.getPayStone(), channel, entity.getRemark());
        // The callback is set on the shared singleton before startEfunPay is called, so the
        // results of this pay reach this entity.
        ENgSdkImpl.getInstance().setEfunPayParamCallback(new EfunPayParamCallback() {

            @Override
            public void payParamCallback(String isOk, String transaction_id, String payType) {
                // The three values reach submitThirdPay in the same order they arrive, together
                // with the entity.
                LogUtil.d("code:" + isOk + "\n msg:" + transaction_id + "\n platform:" + payType);
                SDKDataManager.getInstance().submitThirdPay(activity,entity,isOk,transaction_id,payType);
            }

            // Cancel and failure both report onPayFailure(null), and every report is skipped when
            // the game set no callback.
            @Override
            public void onCancel() {
                if (entity.getEfunPayCallBack() != null)
                    entity.getEfunPayCallBack().onPayFailure(null);
            }

            @Override
            public void onfinishSuccessPay(String arg0) {
                if (entity.getEfunPayCallBack() != null)
                    entity.getEfunPayCallBack().onPaySuccess(null);
            }

            @Override
            public void onfinishfailPay() {
                if (entity.getEfunPayCallBack() != null)
                    entity.getEfunPayCallBack().onPayFailure(null);
            }
        });
        ENgSdkImpl.getInstance().startEfunPay(activity, payOrderBean);

    }

    /**
     * The empty body replaces the base class handling, so activity results are not passed on from
     * here.
     */
    @Override
    public void onActivityResult(Activity activity, int requsetCode, int resultCode, Intent data) {
    }
}
