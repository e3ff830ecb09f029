/*
 * Purchase kinds, each carrying the fixed string getType returns, such as "googleOrder" for
 * GoogleOrder.
 */
package com.dalvevo.template.pay.contract;

/**
 * 商品类型。
 */
public enum EsdkPurchaseType {
    GoogleOrder("googleOrder"),
    PreRegistration("preRegistration");

    private final String type;

    EsdkPurchaseType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
