/*
 * Payment implementation for the JP channel: pay hands the activity, entity and callback unchanged
 * to JpEntrance.pay, while init does no setup and only logs an unsupported error.
 */
package com.dalvevo.template.pay.impl;

import android.app.Activity;

import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.jp.JpEntrance;
import com.dalvevo.template.pay.IPay;
import com.dalvevo.util.LogUtil;

/**
 * JP渠道：付款实现类。
 */
public class JpPay implements IPay {

    private static final String TAG = JpPay.class.getSimpleName();
    private static final String ERROR = "Target class '" + TAG + "' was not support!";

    @Override
    public void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        LogUtil.e(TAG, "init: " + ERROR);
    }

    @Override
    public void pay(Activity activity, PayEntity entity, PayCallBack callBack) {
        LogUtil.i(TAG, "pay: Called!");
        // Reporting the outcome is left to JpEntrance; this class never calls the callback itself.
        JpEntrance.pay(activity, entity, callBack);
    }
}
