package com.dalvevo.template.pay;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.jp.JpEntrance;
import com.dalvevo.template.feature.contract.EsdkRegion;
import com.dalvevo.template.pay.impl.DefaultPay;
import com.dalvevo.template.pay.impl.JpPay;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * 支付模块 模版方法 对外类。
 */
public class PayTemplate {
    private static final String TAG = "PayTemplate";

    /**
     * A new implementation is built on every call from the configured region: JP gets the JP
     * module, any other region the default, which does not support pay.
     */
    private static IPay create(Context context) {
        LogUtil.i(TAG, "create: Called!");
        IPay pay;
        try {
            if (EsdkRegion.JP.equals(ConfigUtil.getRegion(context))) {
                // A missing JP module fails here, inside this try, and the default is used.
                LogUtil.d(TAG, "jp version: " + JpEntrance.version());
                pay = new JpPay();
            } else {
                pay = new DefaultPay();
            }
        } catch (NoClassDefFoundError ncdfE) {
            pay = new DefaultPay();
            LogUtil.e(TAG, "create: NoClassDefFoundError " + ncdfE.getMessage());
        } catch (Exception e) {
            pay = new DefaultPay();
            LogUtil.e(TAG, "create: Exception", e);
        }
        return pay;
    }

    /**
     * 初始化支付。
     *
     * @param activity (必填)
     */
    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        // A null activity does nothing.
        if (activity != null) {
            create(activity).init(activity);
        }
    }

    /**
     * 支付。
     *
     * @param activity (必填)
     * @param entity   (必填)
     * @param callBack 支付结果回调
     */
    public static void pay(Activity activity, PayEntity entity, PayCallBack callBack) {
        LogUtil.i(TAG, "pay: Called!");
        if (activity != null) {
            create(activity).pay(activity, entity, callBack);
        }
    }
}
