package com.dalvevo.template.pay.contract;

/**
 * 支付与消耗的中心回调接口（游戏实现）。
 */
public class EsdkPurchase {

    /**
     * 支付回调
     */
    public interface PayCallback {
    }

    /**
     * 消耗回调
     */
    public interface ConsumeCallback {
    }
}
