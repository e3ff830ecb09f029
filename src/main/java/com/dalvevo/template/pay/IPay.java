/*
 * Contract for each pay module: init prepares it with an activity, and pay runs one purchase and
 * reports through PayCallBack.
 */
package com.dalvevo.template.pay;

import android.app.Activity;

import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;

/**
 * 支付
 */
public interface IPay {

    void init(Activity activity);

    void pay(Activity activity, PayEntity entity, PayCallBack callBack);
}
