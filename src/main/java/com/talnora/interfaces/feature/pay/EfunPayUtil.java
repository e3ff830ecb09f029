package com.talnora.interfaces.feature.pay;

import android.app.Activity;
import android.os.Bundle;

import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.template.pay.contract.EsdkPayType;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

/**
 * The older facade's pay helpers: the checkout events sent before a pay starts, whether the KR
 * gift dialog comes first, and the pay in the form of the built TW pay (com.dalvevo.tw.pay).
 */
public class EfunPayUtil {
    private static final String TAG = "EfunPayUtil";

    /**
     * No Facebook app events are in this build: the checkout goes to the log.
     */
    public static void efunFbLogInitiatedCheckoutEvent(Activity activity, String productId, String money) {
        LogUtil.i(TAG, "Facebook initiated checkout " + productId + " " + money);
    }

    public static void firebaseInitialedCheckout(Activity activity, String productId, String money) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", productId);
        bundle.putString("value", money);
        FirebaseProxy.logEvent(activity, "begin_checkout", bundle);
    }

    /**
     * No Adjust event token is set for the checkout: it goes to the log.
     */
    public static void adjustInitialedCheckoutEvent(Activity activity) {
        LogUtil.i(TAG, "Adjust initiated checkout");
    }

    /**
     * efunIsShowPayDialog "Y": the KR gift module's dialog comes before Google billing.
     */
    public static boolean isShowPayDialog(Activity activity) {
        return "Y".equalsIgnoreCase(ResourceUtil.getStringByName(activity, "efunIsShowPayDialog"));
    }

    /**
     * The pay as the built TW pay takes it; its type is the one the newer code gives the pay
     * type's name (EsdkPayType: PAY_GOOGLE 1 billing, PAY_THIRD_PLATFORM 2 web, PAY_HMS 6).
     */
    public static PayEntity toPayEntity(EfunPayEntity entity) {
        PayEntity payEntity = new PayEntity();
        payEntity.setType(EsdkPayType.getMap().get(entity.getPayType().name()).getType());
        payEntity.setUserId(entity.getUserId());
        payEntity.setServerCode(entity.getServerCode());
        payEntity.setServerName(entity.getServerName());
        payEntity.setRoleId(entity.getRoleId());
        payEntity.setRoleName(entity.getRoleName());
        payEntity.setLevel(entity.getRoleLevel());
        payEntity.setProductId(entity.getProductId());
        payEntity.setRemark(entity.getRemark());
        return payEntity;
    }

    /**
     * The built pay's end to the game's callback: finished is success, a failure carries its
     * reason as "message".
     */
    public static PayCallBack toPayCallBack(final EfunPayCallBack callBack) {
        return new PayCallBack() {
            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onPaySuccess(new Bundle());
                }
            }

            @Override
            public void onFail(String message) {
                if (callBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    callBack.onPayFailure(bundle);
                }
            }
        };
    }
}
