/*
 * Serializable query for one purchase kind; getType gives that kind's string, for example
 * "preRegistration" for PreRegistration.
 */
package com.dalvevo.template.pay.contract;

import java.io.Serializable;

/**
 * 查询类。
 */
public class EsdkQueryEntity implements Serializable {

    private final EsdkPurchaseType mType;

    public EsdkQueryEntity(EsdkPurchaseType type) {
        mType = type;
    }

    /**
     * 获取查询的商品类型。
     */
    public String getType() {
        return mType.getType();
    }
}
