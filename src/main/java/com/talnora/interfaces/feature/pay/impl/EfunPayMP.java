/*
 * Routes a pay request to one of four Mimopay pay types, chosen by the entity's pay type. Each
 * route starts EfunMimopayEntrance.mimopay2 with the same user, game, server, role, amount and
 * remark fields, so the routes differ only in the PayType constant. Each route's callback forwards
 * the payment parameters to SDKDataManager.submitThirdPay and maps the finished result onto the
 * game's pay callback. The query, check and promo methods have empty bodies and never call back.
 */
package com.talnora.interfaces.feature.pay.impl;

import android.app.Activity;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.ResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.pay.IEfunPay;
import com.talnora.pay.mimopay.EfunMimopayEntrance;
import com.talnora.pay.mimopay.callback.EfunPayParamCallback;
import com.talnora.pay.mimopay.utils.MimopayConstants;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdkdata.entrance.SDKDataManager;

public class EfunPayMP extends EfunBaseProduct implements IEfunPay {

    /**
     * The order check, promo and product query bodies are all empty, so their entity callbacks are
     * never invoked by this class.
     */
    @Override
    public void checkPayOrderPurchase(Activity activity,EfunCheckPayOrdersEntity entity) {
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
        // Pay types are compared with equals against the four Mimopay constants. Any other type
        // starts nothing and reports nothing to the game's callback.
        if(entity.getPayType().equals(EfunPayType.PAY_MP_ATM_BCA)){
            mimoPayATMBCA(activity,entity);
        }else if(entity.getPayType().equals(EfunPayType.PAY_MP_ATM_BERSAMA)){
            mimoPayATMBersama(activity,entity);
        } else if(entity.getPayType().equals(EfunPayType.PAY_MP_UPOINT)){
            mimopayUpoint(activity,entity);
        } else if(entity.getPayType().equals(EfunPayType.PAY_MP_XL_AIRTIME)){
            mimoPayXLAirtime(activity,entity);
        }

    }

    private void mimoPayATMBCA(final Activity activity, final EfunPayEntity entity){
        // After the remark come the fixed string "efun", a currency string read from the string
        // resource named e_mimo_moneytype, the pay money and the pay stone. The same argument
        // order is repeated in the other three routes.
        EfunMimopayEntrance.getInstance().mimopay2(activity, MimopayConstants.PayType.ATM_BCA, entity.getUserId(), ConfigUtil.getGameCode(activity), entity.getServerCode(), entity.getRoleId(), entity.getRoleLevel(), entity.getRemark(), "efun", ResourceUtil.getStringByName(activity, "e_mimo_moneytype"), entity.getPayMoney(), entity.getPayStone(), new EfunPayParamCallback() {

            // onError and onfinishfailPay both end in onPayFailure(null), so the game cannot tell
            // an error from a failed payment.
            @Override
            public void onError() {
                entity.getEfunPayCallBack().onPayFailure(null);
            }

            // The code given on success is not passed on, and the game receives null.
            @Override
            public void onfinishSuccessPay(String code) {
                entity.getEfunPayCallBack().onPaySuccess(null);
            }

            @Override
            public void onfinishfailPay() {
                entity.getEfunPayCallBack().onPayFailure(null);
            }

            // This report is separate from the success or failure result. It sends Mimopay's code,
            // message and platform together with the whole entity to submitThirdPay.
            @Override
            public void payParamCallback(String code, String mgs, String platform) {
                SDKDataManager.getInstance().submitThirdPay(activity,entity,code,mgs,platform);
            }

        });
    }

    /**
     * Same flow as the ATM BCA route, with ATM_BERSAMA as the pay type.
     */
    private void mimoPayATMBersama(final Activity activity, final EfunPayEntity entity){
        EfunMimopayEntrance.getInstance().mimopay2(activity, MimopayConstants.PayType.ATM_BERSAMA, entity.getUserId(), ConfigUtil.getGameCode(activity), entity.getServerCode(), entity.getRoleId(), entity.getRoleLevel(), entity.getRemark(), "efun", ResourceUtil.getStringByName(activity, "e_mimo_moneytype"), entity.getPayMoney(), entity.getPayStone(), new EfunPayParamCallback() {

            @Override
            public void onError() {
                entity.getEfunPayCallBack().onPayFailure(null);
            }

            @Override
            public void onfinishSuccessPay(String code) {
                entity.getEfunPayCallBack().onPaySuccess(null);
            }

            @Override
            public void onfinishfailPay() {
                entity.getEfunPayCallBack().onPayFailure(null);
            }

            @Override
            public void payParamCallback(String code, String mgs, String platform) {
                SDKDataManager.getInstance().submitThirdPay(activity,entity,code,mgs,platform);
            }

        });
    }

    /**
     * Same flow as the ATM BCA route, with XLAIRTIME as the pay type.
     */
    private void mimoPayXLAirtime(final Activity activity, final EfunPayEntity entity){
        EfunMimopayEntrance.getInstance().mimopay2(activity, MimopayConstants.PayType.XLAIRTIME, entity.getUserId(), ConfigUtil.getGameCode(activity), entity.getServerCode(), entity.getRoleId(), entity.getRoleLevel(), entity.getRemark(), "efun", ResourceUtil.getStringByName(activity, "e_mimo_moneytype"), entity.getPayMoney(), entity.getPayStone(), new EfunPayParamCallback() {

            @Override
            public void onError() {
                entity.getEfunPayCallBack().onPayFailure(null);
            }

            @Override
            public void onfinishSuccessPay(String code) {
                entity.getEfunPayCallBack().onPaySuccess(null);
            }

            @Override
            public void onfinishfailPay() {
                entity.getEfunPayCallBack().onPayFailure(null);
            }

            @Override
            public void payParamCallback(String code, String mgs, String platform) {
                SDKDataManager.getInstance().submitThirdPay(activity,entity,code,mgs,platform);
            }

        });
    }

    /**
     * Same flow as the ATM BCA route, with UPOINT as the pay type.
     */
    private void mimopayUpoint(final Activity activity, final EfunPayEntity entity){
        EfunMimopayEntrance.getInstance().mimopay2(activity, MimopayConstants.PayType.UPOINT, entity.getUserId(), ConfigUtil.getGameCode(activity), entity.getServerCode(), entity.getRoleId(), entity.getRoleLevel(), entity.getRemark(), "efun", ResourceUtil.getStringByName(activity, "e_mimo_moneytype"), entity.getPayMoney(), entity.getPayStone(), new EfunPayParamCallback() {

            @Override
            public void onError() {
                entity.getEfunPayCallBack().onPayFailure(null);
            }

            @Override
            public void onfinishSuccessPay(String code) {
                entity.getEfunPayCallBack().onPaySuccess(null);
            }

            @Override
            public void onfinishfailPay() {
                entity.getEfunPayCallBack().onPayFailure(null);
            }

            @Override
            public void payParamCallback(String code, String mgs, String platform) {
                SDKDataManager.getInstance().submitThirdPay(activity,entity,code,mgs,platform);
            }
        });
    }

}
