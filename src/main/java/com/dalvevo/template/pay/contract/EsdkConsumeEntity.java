/*
 * Carries the data for one consume request: a purchase type, product id, remark and the callback
 * to report back to. The two static factories fix the purchase type, so callers supply only
 * product data. The getters then give read-only access, and toString renders the entity as JSON.
 */
package com.dalvevo.template.pay.contract;

import androidx.annotation.NonNull;

import com.dalvevo.util.GsonUtil;

import java.io.Serializable;

/**
 * 消耗类。
 */
public class EsdkConsumeEntity implements Serializable {

    private EsdkPurchaseType mType;
    private String mProductId;
    private String mRemark;
    private EsdkPurchase.ConsumeCallback mCallback;

    public static EsdkConsumeEntity getOrderConsumeEntity(String productId, String remark, EsdkPurchase.ConsumeCallback callback) {
        return new EsdkConsumeEntity(EsdkPurchaseType.GoogleOrder, productId, remark, callback);
    }

    /**
     * Pre-registration consumes carry no remark, so it is set to the empty string rather than
     * null.
     */
    public static EsdkConsumeEntity getPreRegisterConsumeEntity(String productId, EsdkPurchase.ConsumeCallback callback) {
        return new EsdkConsumeEntity(EsdkPurchaseType.PreRegistration, productId, "", callback);
    }

    /**
     * 获取 channel 回调接口。
     *
     * @return 中心回调接口
     */
    public EsdkPurchase.ConsumeCallback getCallback() {
        return mCallback;
    }

    /**
     * 获取消耗的商品id。
     *
     * @return id
     */
    public String getProductId() {
        return mProductId;
    }

    /**
     * 获取备注。
     *
     * @return 备注
     */
    public String getRemark() {
        return mRemark;
    }

    /**
     * 获取消耗的商品类型。
     *
     * @return 商品类型
     */
    public String getType() {
        // Returns the string code of the stored EsdkPurchaseType; an entity built through the
        // public constructor with a null type throws NullPointerException here.
        return mType.getType();
    }

    public EsdkConsumeEntity(EsdkPurchaseType type, String productId, String remark, EsdkPurchase.ConsumeCallback callback) {
        mType = type;
        mProductId = productId;
        mRemark = remark;
        mCallback = callback;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }
}
