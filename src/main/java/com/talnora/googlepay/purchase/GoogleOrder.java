package com.talnora.googlepay.purchase;

import android.content.Context;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.GoogleAdUtil;
import com.talnora.googlepay.bean.EfunOrder;
import com.talnora.googlepay.bean.PayEntity;
import com.talnora.googlepay.bean.SendStoneResponse;
import com.talnora.googlepay.billing.Pur;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each call builds a form-encoded POST (postJson(false)) to a path on the preferred and spare
 * domains. urlParams is used only in the log line, and the request sends the params map itself.
 */
public class GoogleOrder {

    private static final String TAG = "GoogleOrder";

    /**
     * The server reply is only logged, and no result reaches the caller. payStatus is URL-encoded
     * before it goes into the map. If encoding throws, the payStatus key is left out of the map.
     */
    static void changeOrderStatus(Context mContext, String efunOrderId, String token, String payStatus, String resultCode) {
        Map<String, String> params = new HashMap<>();
        params.put("os_language", EfunLocalUtil.getLocaleLanguage());
        params.put("eid", EfunLocalUtil.getEfunUUid(mContext));
        params.put("language", EfunResConfiguration.getSDKLanguage(mContext));
        params.put("flag", "googleplay");
        // efunOrderId and token are the values createOrderResult stored on the entity.
        params.put("efunOrderId", efunOrderId);
        params.put("token", token);
        try {
            params.put("payStatus", URLEncoder.encode(payStatus, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("resultCode", resultCode);

        String urlParams = DomainHelper.map2String(params);

        EfunLogUtil.logI(TAG, "url: " + DomainHelper.getPreferredDomain(mContext) + "paysystem/changeOrderStatus.shtml" + "?" + urlParams);

        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();

        builder.url(DomainHelper.getPreferredDomain(mContext), DomainHelper.getSpareDomain(mContext), "paysystem/changeOrderStatus.shtml");
        builder.contentType("application/x-www-form-urlencoded;charset=" + "UTF-8");
        builder.header("Accept-Language", EfunResConfiguration.getSDKLanguage(mContext));
        builder.params(params);
        builder.postJson(false);
        builder.callback(String.class, new EfunHttpRequestCallback<String>() {
            @Override
            public void onFailed(String error) {
                EfunLogUtil.logI(TAG, "changeOrderStatus onFailed: " + error);
            }

            @Override
            public void onSuccess(String response) {
                EfunLogUtil.logI(TAG, "changeOrderStatus onSuccess: " + response);
            }
        });
        builder.context(mContext);

        EfunHttpRequest request = builder.build();
        request.execute();

    }

    /**
     * The parsed EfunOrder goes straight to the caller's callback. The role id is sent twice, as
     * both creditId and roleId.
     */
    static void createOrder(Context mContext, PayEntity payEntity, EfunHttpRequestCallback<EfunOrder> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("os_language", EfunLocalUtil.getLocaleLanguage());
        params.put("eid", EfunLocalUtil.getEfunUUid(mContext));
        params.put("userId", payEntity.getUserId());
        params.put("serverCode", payEntity.getServerCode());
        params.put("gameCode", EfunResConfiguration.getGameCode(mContext));
        params.put("packageName", mContext.getPackageName());
        params.put("efunLevel", payEntity.getLevel());
        params.put("country", Locale.getDefault().getCountry());
        // creditId carries the role id, not a separate value.
        params.put("creditId", payEntity.getRoleId());
        params.put("remark", payEntity.getRemark());
        params.put("productId", payEntity.getProductId());
        params.put("roleId", payEntity.getRoleId());
        params.put("language", EfunResConfiguration.getSDKLanguage(mContext));
        params.put("versionCode", EfunLocalUtil.getVersionCode(mContext));
        params.put("gameVersion", EfunLocalUtil.getVersionName(mContext));
        params.put("advertisingId", GoogleAdUtil.getAdvertisingId(mContext));
        params.put("systemVersion", EfunLocalUtil.getOsVersion());
        params.put("payFrom", "efun");
        params.put("flag", "googleplay");
        params.put("payType", "SDK");
        params.put("serverName", payEntity.getServerName());
        params.put("roleName", payEntity.getRoleName());

        String urlParams = DomainHelper.map2String(params);

        EfunLogUtil.logI(TAG, "url: " + DomainHelper.getPreferredDomain(mContext) + "paysystem/google/createOrder.shtml" + "?" + urlParams);

        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();

        builder.url(DomainHelper.getPreferredDomain(mContext), DomainHelper.getSpareDomain(mContext), "paysystem/google/createOrder.shtml");
        builder.contentType("application/x-www-form-urlencoded;charset=" + "UTF-8");
        builder.header("Accept-Language", EfunResConfiguration.getSDKLanguage(mContext));
        builder.params(params);
        builder.postJson(false);
        builder.callback(EfunOrder.class, callback);
        builder.context(mContext);

        EfunHttpRequest request = builder.build();
        request.execute();

    }

    /**
     * productId comes from the purchase's sku, not from the entity, so a resumed older purchase
     * reports its own sku. It is paired with the efunOrderId created for the current order.
     */
    static void sendStone(Context mContext, PayEntity payEntity, Pur purchase, EfunHttpRequestCallback<SendStoneResponse> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("os_language", EfunLocalUtil.getLocaleLanguage());
        params.put("eid", EfunLocalUtil.getEfunUUid(mContext));
        params.put("efunOrderId", payEntity.getEfunOrderId());
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("productId", purchase.getSku());
        params.put("packageName", mContext.getPackageName());
        params.put("userId", payEntity.getUserId());
        params.put("gameCode", EfunResConfiguration.getGameCode(mContext));
        params.put("serverCode", payEntity.getServerCode());
        params.put("payFrom", "efun");
        params.put("flag", "googleplay");
        params.put("efunLevel", payEntity.getLevel());
        params.put("country", Locale.getDefault().getCountry());
        params.put("remark", payEntity.getRemark());
        params.put("payType", "SDK");
        params.put("price", purchase.getPrice());
        // The micros value is sent as a decimal string. For example, a 0.99 price in micros is
        // "990000".
        params.put("priceAmount", purchase.getPriceAmountMicros() + "");
        params.put("currencyCode", purchase.getPriceCurrencyCode());

        String urlParams = DomainHelper.map2String(params);

        EfunLogUtil.logI(TAG, "url: " + DomainHelper.getPreferredDomain(mContext) + "paysystem/google/callback.shtml" + "?" + urlParams);

        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();

        builder.url(DomainHelper.getPreferredDomain(mContext), DomainHelper.getSpareDomain(mContext), "paysystem/google/callback.shtml");
        builder.contentType("application/x-www-form-urlencoded;charset=" + "UTF-8");
        builder.header("Accept-Language", EfunResConfiguration.getSDKLanguage(mContext));
        builder.params(params);
        builder.postJson(false);
        builder.callback(SendStoneResponse.class, callback);
        builder.context(mContext);

        EfunHttpRequest request = builder.build();
        request.execute();

    }

}
