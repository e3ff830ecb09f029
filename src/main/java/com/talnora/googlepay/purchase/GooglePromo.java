package com.talnora.googlepay.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.bean.PromoProduct;
import com.talnora.googlepay.bean.PromoResult;
import com.talnora.googlepay.billing.BillingContract;
import com.talnora.googlepay.billing.BillingProxy;
import com.talnora.googlepay.billing.Pur;
import com.talnora.googlepay.callback.PurchaseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Promo purchases are store purchases that have no order id. This class asks the server which of
 * them match a promo channel, reports the first one for delivery, and consumes it locally only
 * after the server confirms.
 */
public class GooglePromo {
    private static final String TAG = GooglePromo.class.getSimpleName();

    /**
     * onSuccess runs whatever string the billing consume returns; the string is only logged.
     */
    private static void billingConsume(Context context, final Pur pur, final PurchaseCallback.ConsumeCallback callback){
        BillingProxy.consume(context, pur, new BillingContract.ConsumeCallback() {
            @Override
            public void result(String data) {
                EfunLogUtil.logI(TAG, "billing consume result: " + data);
                if (null != callback){
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * params : activity 上下文对象
     *          promoType promo渠道
     *          checkCallback 查询回调
     */
    public static void check(final Activity activity, final String promoType, final PurchaseCallback.CheckCallback checkCallback){
        EfunLogUtil.logI(TAG, "check: Called!");
        BillingProxy.queryPurchases(activity, new BillingContract.PurchaseCallback() {
            @Override
            public void fail(String event, String message) {
                EfunLogUtil.logI(TAG, "fail: " + message);
                EfunLogUtil.logI(TAG, "fail: " + event);
                if(null != checkCallback){
                    checkCallback.onResult(null);
                }
            }

            @Override
            public void result(final List<Pur> list) {
                EfunLogUtil.logI(TAG, "result: Called!");

                if(null == list || list.size() <= 0){
                    if(null != checkCallback){
                        checkCallback.onResult(null);
                    }
                    return;
                }
                EfunLogUtil.logI(TAG, "list.size(): " + list.size());
                //找到没有orderId的那部分
                StringBuilder productIdsBuilder = new StringBuilder();
                for (Pur pur : list){
                    EfunLogUtil.logI(TAG, pur.toString());
                    // Only purchases with an empty order id are sent to the server as promo
                    // candidates.
                    if(TextUtils.isEmpty(pur.getOrderId())){
                        productIdsBuilder.append(pur.getSku()).append(",");
                    }
                }
                if(productIdsBuilder.length() <= 0){
                    if(null != checkCallback){
                        checkCallback.onResult(null);
                    }
                    return;
                }
                // Drops the trailing comma, so skus "a" and "b" give "a,b". The length check above
                // keeps the substring in range.
                String productIds = productIdsBuilder.substring(0, productIdsBuilder.length() - 1);

                Map<String, String> map = new HashMap<>();
                map.put("productIds", productIds);
                map.put("gameCode", EfunResConfiguration.getGameCode(activity));
                EfunLogUtil.logI(TAG, "url: " + DomainHelper.getPreferredDomain(activity) + "promoProduct/listByGameCodeAndProductIds.shtml?" + DomainHelper.map2String(map));

                EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
                builder.url(
                        DomainHelper.getPreferredDomain(activity),
                        DomainHelper.getSpareDomain(activity),
                        "promoProduct/listByGameCodeAndProductIds.shtml"
                );
                builder.contentType("application/x-www-form-urlencoded;charset=UTF-8");
                builder.header("Accept-Language", EfunResConfiguration.getSDKLanguage(activity));
                builder.params(map);
                builder.postJson(false);
                builder.callback(PromoProduct.class, new EfunHttpRequestCallback<PromoProduct>() {

                    @Override
                    public void onFailed(String errorMsg) {
                        if(null != checkCallback){
                            checkCallback.onResult(null);
                        }
                    }

                    //在判断下渠道
                    @Override
                    public void onSuccess(PromoProduct promoProduct) {
                        ArrayList<Pur> resultPurlist = new ArrayList<>();
                        if(null != promoProduct && null != promoProduct.getData() && promoProduct.getData().size() > 0){
                            // A purchase is added once for every server entry it matches. Skus are
                            // compared case-sensitively and the promo type case-insensitively.
                            for (PromoProduct.DataBean dataBean : promoProduct.getData()){
                                for (Pur pur : list){
                                    if(pur.getSku().equals(dataBean.getProductId()) && promoType.equalsIgnoreCase(dataBean.getPromoType())){
                                        resultPurlist.add(pur);
                                    }
                                }
                            }
                        }
                        if(null != checkCallback){
                            checkCallback.onResult(resultPurlist);
                        }
                    }
                });
                builder.context(activity);
                builder.build().execute();
            }

        });

    }

    /**
     * Each call handles at most one purchase. Any remaining matches stay in the store for later
     * calls.
     */
    public static void consume(final Activity activity, String promoType, final String userId, final String serverCode, final String roleId,final PurchaseCallback.ConsumeCallback callback){
        EfunLogUtil.logI(TAG, "consume: Called!");
        if(TextUtils.isEmpty(promoType)){
            EfunLogUtil.logW(TAG, "consume: promo type is empty");
            if(null != callback){
                callback.onFail("empty_type");
            }
            return;
        }

        check(activity, promoType, new PurchaseCallback.CheckCallback() {
            @Override
            public void onResult(List<Pur> list) {
                if(null == list || list.size() <= 0){
                    EfunLogUtil.logW(TAG, "consume: promo list is empty");
                    if(null != callback){
                        callback.onFail("empty_promo");
                    }
                    return;
                }

                // The first purchase returned by check is the one sent to the server. Its order
                // follows the server's data list, not the store's.
                final Pur pur = list.get(0);
                if(null == pur){
                    if(null != callback){
                        callback.onFail("no_order");
                    }
                    return;
                }

                Map<String, String> map = new HashMap<>();
                // A fresh random key goes with every request, so a retry is a distinct request.
                map.put("uniqueKey", UUID.randomUUID().toString());
                map.put("purchaseToken", pur.getPurchaseToken());
                map.put("productId", pur.getSku());
                map.put("userId", userId);
                map.put("serverCode", serverCode);
                map.put("creditId", roleId);
                map.put("gameCode", EfunResConfiguration.getGameCode(activity));
                map.put("packageName", activity.getPackageName());
                map.put("language", EfunResConfiguration.getSDKLanguage(activity));
                EfunLogUtil.logI(TAG, "url: " + DomainHelper.getPreferredDomain(activity) + "google/promoProduct/consume.shtml?" + DomainHelper.map2String(map));
                EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
                builder.url(
                        DomainHelper.getPreferredDomain(activity),
                        DomainHelper.getSpareDomain(activity),
                        "google/promoProduct/consume.shtml"
                );
                builder.contentType("application/x-www-form-urlencoded;charset=UTF-8");
                builder.header("Accept-Language", EfunResConfiguration.getSDKLanguage(activity));
                builder.params(map);
                builder.postJson(false);

                builder.callback(PromoResult.class, new EfunHttpRequestCallback<PromoResult>() {
                    @Override
                    public void onFailed(String errorMsg) {
                        if (null != callback) {
                            callback.onFail(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(PromoResult promoResult) {
                        String message = "";
                        if (null != promoResult) {
                            // Only "e1000" or "1000" leads to a local consume, and only that path
                            // reports success. Other known codes map to fixed failure strings.
                            if("e1000".equals(promoResult.getCode()) || "1000".equals(promoResult.getCode())){
                                //发货和消耗成功  本地消除
                                billingConsume(activity, pur, callback);
                                return;
                            }else if("eaf2001".equals(promoResult.getCode())){
                                message = "repeat_consume";
                            }else if("e1001".equals(promoResult.getCode())){
                                message = "consume_failed";
                            }
                            else {
                                message = promoResult.getMessage();
                            }
                        }
                        // A null response reaches here with an empty message.
                        if(null != callback){
                            callback.onFail(message);
                        }
                    }
                });
                builder.context(activity);
                builder.build().execute();
            }
        });

    }
}
