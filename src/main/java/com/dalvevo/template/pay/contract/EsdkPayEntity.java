/*
 * Holds the order data for one payment and the callback that receives its outcome. Instances come
 * only from the static factories, one per payment channel. Each factory pins an EsdkPayType and
 * fills just the fields that channel uses, leaving the rest null or empty. After creation the
 * entity is read through its getters: getType turns the enum into the channel's integer code, and
 * toString dumps the entity as JSON.
 */
package com.dalvevo.template.pay.contract;

import com.dalvevo.util.GsonUtil;

import java.io.Serializable;

/**
 * 支付信息实体类。
 */
public class EsdkPayEntity implements Serializable {

    private EsdkPayType type;
    private String productId;
    private String productName;
    private String currency;// 支付币种
    private String price;// 支付费用
    private String productDescription;// 商品描述
    private String remark;// 订单备注
    private EsdkPurchase.PayCallback callback;// 中心回调接口

    /**
     * Private so that every instance comes from a factory and so has a type that matches the
     * fields it carries.
     */
    private EsdkPayEntity(EsdkPayType type, String productId, String remark, String name, String des, String price, String currency,
                          EsdkPurchase.PayCallback callback) {
        this.type = type;
        this.productId = productId;
        this.remark = remark;
        this.productName = name;
        this.productDescription = des;
        this.price = price;
        this.currency = currency;
        this.callback = callback;
    }

    public static EsdkPayEntity getGooglePay(String productId, String remark, String price, String currency,
                                             EsdkPurchase.PayCallback callback) {
        // Name and description stay null for this type; only id, remark, price and currency are
        // set.
        return new EsdkPayEntity(EsdkPayType.GOOGLE, productId, remark, null, null, price, currency, callback);
    }

    public static EsdkPayEntity getWebPay(String remark, EsdkPurchase.PayCallback callback) {
        // Only remark and callback are set; product id, name, description, price and currency are
        // all null, so code handling this type must not assume them.
        return new EsdkPayEntity(EsdkPayType.WED, null, remark, null, null, null, null, callback);
    }

    public static EsdkPayEntity getChannelPay(String productId, String remark, String productName,
                                              String des, String price, String currency, EsdkPurchase.PayCallback callback) {
        return new EsdkPayEntity(EsdkPayType.CHANNEL, productId, remark, productName, des, price, currency, callback);
    }

    public static EsdkPayEntity getTstorePay(String productId, String remark, String price, String currency,
                                             EsdkPurchase.PayCallback callback) {
        return new EsdkPayEntity(EsdkPayType.TSTORE, productId, remark, null, null, price, currency, callback);
    }

    public static EsdkPayEntity getDMMPay(String productId, String remark, EsdkPurchase.PayCallback callback) {
        // Here the unused fields are empty strings, while other factories leave theirs null, so a
        // missing value may be either null or "" depending on the type.
        return new EsdkPayEntity(EsdkPayType.DMM, productId, remark, "", "", "", "", callback);
    }

    public static EsdkPayEntity getHmsPay(String productId, String remark, EsdkPurchase.PayCallback callback) {
        return new EsdkPayEntity(EsdkPayType.HUAWEI, productId, remark, "", "", "", "", callback);
    }

    public EsdkPurchase.PayCallback getCallBack() {
        return callback;
    }

    /**
     * 获取支付币种
     *
     * @return 币种
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 获取支付费用。
     *
     * @return price
     */
    public String getPrice() {
        return price;
    }

    /**
     * 获取商品描述。
     *
     * @return 描述
     */
    public String getProductDescription() {
        return productDescription;
    }

    /**
     * 获取商品id。
     *
     * @return id
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 获取商品名称。
     *
     * @return name
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 获取备注。
     *
     * @return 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 获取支付方式。
     *
     * @return 付款方式
     */
    public int getType() {
        // Returns the enum's integer code. For example, an entity from getWebPay has type WED and
        // yields 2, and one from getHmsPay yields 6.
        return type.getType();
    }

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }
}
