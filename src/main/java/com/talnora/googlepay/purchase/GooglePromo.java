/*
 * Redeems promotional Google Play purchases through a game server. check queries the local
 * purchases, sends the server the SKUs of those without an order id, and returns the purchases
 * whose SKU the server lists under the requested promo type. consume runs check, takes the first
 * match and asks the server to deliver it for the given user, server and role. Only when the
 * server returns a success code is the purchase consumed locally through Billing. All results
 * arrive asynchronously through the supplied callbacks, and each callback may be null.
 */
package com.talnora.googlepay.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.pay.EfunHttpRequestCallback;
import com.dalvevo.common.pay.GoogleOrder;
import com.dalvevo.core.helper.CoreHelper;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.third.BillingContract;
import com.dalvevo.third.BillingProxy;
import com.dalvevo.third.bean.Purchase;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.talnora.googlepay.bean.PromoProduct;
import com.talnora.googlepay.bean.PromoResult;
import com.talnora.googlepay.callback.PurchaseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GooglePromo {
    private static final String TAG = GooglePromo.class.getSimpleName();

    /**
     * Reports success on any consume result; the returned data is only logged, so this step never
     * calls onFail.
     */
    private static void billingConsume(Context context, final Purchase pur, final PurchaseCallback.ConsumeCallback callback){
        BillingProxy.consume(context, pur, new BillingContract.ConsumeCallback() {
            @Override
            public void result(String data) {
                LogUtil.i(TAG, "billing consume result: " + data);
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
        // Each failure path ends with onResult(null): a billing error, no purchases, no purchase
        // lacking an order id, or a failed request. A successful server reply always gives a list,
        // which may be empty.
        LogUtil.i(TAG, "check: Called!");
        BillingProxy.queryPurchases(activity, new BillingContract.PurchaseCallback() {
            @Override
            public void fail(String event, String message) {
                LogUtil.i(TAG, "fail: " + message);
                LogUtil.i(TAG, "fail: " + event);
                if(null != checkCallback){
                    checkCallback.onResult(null);
                }
            }

            @Override
            public void result(final List<Purchase> list) {
                LogUtil.i(TAG, "result: Called!");

                if(null == list || list.size() <= 0){
                    if(null != checkCallback){
                        checkCallback.onResult(null);
                    }
                    return;
                }
                LogUtil.i(TAG, "list.size(): " + list.size());
                //找到没有orderId的那部分
                StringBuilder productIdsBuilder = new StringBuilder();
                for (Purchase pur : list){
                    LogUtil.i(TAG, pur.toString());
                    // Purchases with a null or empty order id are the candidates, and their SKUs
                    // are joined with a trailing comma.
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
                // Drops the trailing comma, so SKUs "a" and "b" first build "a,b," and then become
                // "a,b".
                String productIds = productIdsBuilder.substring(0, productIdsBuilder.length() - 1);

                Map<String, String> map = new HashMap<>();
                map.put("productIds", productIds);
                map.put("gameCode", ConfigUtil.getGameCode(activity));
                // This line only logs the full URL; the request itself goes through
                // GoogleOrder.post with the relative path below.
                LogUtil.i(TAG, "url: " + CoreHelper.getDomain(activity, "efunPayPreferredUrl") + "promoProduct/listByGameCodeAndProductIds.shtml?" + NetHelper.map2String(map));

                GoogleOrder.post(activity, "promoProduct/listByGameCodeAndProductIds.shtml", map, PromoProduct.class, new EfunHttpRequestCallback<PromoProduct>() {

                    @Override
                    public void onFailed(String errorMsg) {
                        if(null != checkCallback){
                            checkCallback.onResult(null);
                        }
                    }

                    //在判断下渠道
                    @Override
                    public void onSuccess(PromoProduct promoProduct) {
                        // Each server product is checked against the full purchase list, not only
                        // the purchases without an order id, and promoType is compared ignoring
                        // case. A purchase is added once for each matching server entry, so
                        // duplicate entries repeat it.
                        ArrayList<Purchase> resultPurlist = new ArrayList<>();
                        if(null != promoProduct && null != promoProduct.getData() && promoProduct.getData().size() > 0){
                            for (PromoProduct.DataBean dataBean : promoProduct.getData()){
                                for (Purchase pur : list){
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
            }

        });

    }

    public static void consume(final Activity activity, String promoType, final String userId, final String serverCode, final String roleId,final PurchaseCallback.ConsumeCallback callback){
        LogUtil.i(TAG, "consume: Called!");
        // A null or empty promoType is rejected before any billing or network call and reported as
        // "empty_type".
        if(TextUtils.isEmpty(promoType)){
            LogUtil.w(TAG, "consume: promo type is empty");
            if(null != callback){
                callback.onFail("empty_type");
            }
            return;
        }

        check(activity, promoType, new PurchaseCallback.CheckCallback() {
            @Override
            public void onResult(List<Purchase> list) {
                if(null == list || list.size() <= 0){
                    LogUtil.w(TAG, "consume: promo list is empty");
                    if(null != callback){
                        callback.onFail("empty_promo");
                    }
                    return;
                }

                // Only the first matching purchase is redeemed in each call, and the rest of the
                // list is left untouched.
                final Purchase pur = list.get(0);
                if(null == pur){
                    if(null != callback){
                        callback.onFail("no_order");
                    }
                    return;
                }

                Map<String, String> map = new HashMap<>();
                // A new random uniqueKey is generated on every call, so a retried consume sends a
                // different key each time.
                map.put("uniqueKey", UUID.randomUUID().toString());
                map.put("purchaseToken", pur.getPurchaseToken());
                map.put("productId", pur.getSku());
                map.put("userId", userId);
                map.put("serverCode", serverCode);
                // roleId is sent under the parameter name creditId.
                map.put("creditId", roleId);
                map.put("gameCode", ConfigUtil.getGameCode(activity));
                map.put("packageName", activity.getPackageName());
                map.put("language", ConfigUtil.getSdkLanguage(activity));
                LogUtil.i(TAG, "url: " + CoreHelper.getDomain(activity, "efunPayPreferredUrl") + "google/promoProduct/consume.shtml?" + NetHelper.map2String(map));
                GoogleOrder.post(activity, "google/promoProduct/consume.shtml", map, PromoResult.class, new EfunHttpRequestCallback<PromoResult>() {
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
                            // Both "e1000" and "1000" mean the server delivered the item. Only
                            // then is the purchase consumed in Billing, and the caller's final
                            // result comes from billingConsume.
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
                                // Any other code passes the server's own message on to onFail.
                                message = promoResult.getMessage();
                            }
                        }
                        // A null promoResult reaches this point with an empty message; every path
                        // except the two success codes ends in onFail.
                        if(null != callback){
                            callback.onFail(message);
                        }
                    }
                });
            }
        });

    }
}
