/*
 * Builds form parameters for three pay-server requests and sends each through the generic post
 * helper: creating an order, changing an order's status, and delivering a store purchase. Each
 * request carries the device language, the device UUID and the fixed flag "googleplay"; the order
 * id and token that createOrder's reply supplies are what changeOrderStatus and sendStone send
 * back later. Before posting, each request logs the full URL on the preferred pay domain with its
 * query string. post tries the preferred and spare domains and hands the parsed reply to the
 * caller's callback.
 */
package com.dalvevo.common.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.pay.bean.EfunOrder;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.bean.SendStoneResponse;
import com.dalvevo.core.helper.CoreHelper;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.net.Request;
import com.dalvevo.third.bean.Purchase;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.okhttp.Callback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GoogleOrder {

    private static final String TAG = "GoogleOrder";

    /**
     * The reply is only logged and no result reaches the caller. If encoding throws, for example
     * on a null payStatus, the exception is printed and payStatus is left out of the form.
     */
    static void changeOrderStatus(Context mContext, String efunOrderId, String token, String payStatus, String resultCode) {
        Map<String, String> params = new HashMap<>();
        params.put("os_language", DeviceUtil.getLanguage());
        params.put("eid", DeviceUtil.getUUID(mContext));
        params.put("language", ConfigUtil.getSdkLanguage(mContext));
        params.put("flag", "googleplay");
        params.put("efunOrderId", efunOrderId);
        params.put("token", token);
        try {
            // Only payStatus is percent-encoded as UTF-8 here; every other value goes into the map
            // as given.
            params.put("payStatus", URLEncoder.encode(payStatus, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("resultCode", resultCode);

        // The joined string is used only in the log line below.
        String urlParams = NetHelper.map2String(params);

        LogUtil.i(TAG, "url: " + CoreHelper.getDomain(mContext, "efunPayPreferredUrl") + "paysystem/changeOrderStatus.shtml" + "?" + urlParams);

        post(mContext, "paysystem/changeOrderStatus.shtml", params, String.class, new EfunHttpRequestCallback<String>() {
            @Override
            public void onFailed(String error) {
                LogUtil.i(TAG, "changeOrderStatus onFailed: " + error);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.i(TAG, "changeOrderStatus onSuccess: " + response);
            }
        });

    }

    /**
     * The role id is sent twice, as creditId and as roleId. The reply is parsed into the order
     * type and passed to the caller's callback unchanged.
     */
    static void createOrder(Context mContext, PayEntity payEntity, EfunHttpRequestCallback<EfunOrder> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("os_language", DeviceUtil.getLanguage());
        params.put("eid", DeviceUtil.getUUID(mContext));
        params.put("userId", payEntity.getUserId());
        params.put("serverCode", payEntity.getServerCode());
        params.put("gameCode", ConfigUtil.getGameCode(mContext));
        params.put("packageName", mContext.getPackageName());
        params.put("efunLevel", payEntity.getLevel());
        // Country comes from the device's default locale, not from the pay entity.
        params.put("country", Locale.getDefault().getCountry());
        params.put("creditId", payEntity.getRoleId());
        params.put("remark", payEntity.getRemark());
        params.put("productId", payEntity.getProductId());
        params.put("roleId", payEntity.getRoleId());
        params.put("language", ConfigUtil.getSdkLanguage(mContext));
        params.put("versionCode", PackageUtil.getVersionCode(mContext));
        params.put("gameVersion", PackageUtil.getVersionName(mContext));
        params.put("advertisingId", DeviceUtil.getADID());
        params.put("systemVersion", DeviceUtil.getOsVersion());
        params.put("payFrom", "efun");
        params.put("flag", "googleplay");
        params.put("payType", "SDK");
        params.put("serverName", payEntity.getServerName());
        params.put("roleName", payEntity.getRoleName());

        String urlParams = NetHelper.map2String(params);

        LogUtil.i(TAG, "url: " + CoreHelper.getDomain(mContext, "efunPayPreferredUrl") + "paysystem/google/createOrder.shtml" + "?" + urlParams);

        post(mContext, "paysystem/google/createOrder.shtml", params, EfunOrder.class, callback);

    }

    /**
     * The product id comes from the purchase's sku and the order id from the entity, so
     * createOrder's result must be stored on the entity first.
     */
    static void sendStone(Context mContext, PayEntity payEntity, Purchase purchase, EfunHttpRequestCallback<SendStoneResponse> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("os_language", DeviceUtil.getLanguage());
        params.put("eid", DeviceUtil.getUUID(mContext));
        params.put("efunOrderId", payEntity.getEfunOrderId());
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("productId", purchase.getSku());
        params.put("packageName", mContext.getPackageName());
        params.put("userId", payEntity.getUserId());
        params.put("gameCode", ConfigUtil.getGameCode(mContext));
        params.put("serverCode", payEntity.getServerCode());
        params.put("payFrom", "efun");
        params.put("flag", "googleplay");
        params.put("efunLevel", payEntity.getLevel());
        params.put("country", Locale.getDefault().getCountry());
        params.put("remark", payEntity.getRemark());
        params.put("payType", "SDK");
        params.put("price", purchase.getPrice());
        // The micro amount is turned into text by concatenation, for example 4990000 becomes
        // "4990000".
        params.put("priceAmount", purchase.getPriceAmountMicros() + "");
        params.put("currencyCode", purchase.getPriceCurrencyCode());

        String urlParams = NetHelper.map2String(params);

        LogUtil.i(TAG, "url: " + CoreHelper.getDomain(mContext, "efunPayPreferredUrl") + "paysystem/google/callback.shtml" + "?" + urlParams);

        post(mContext, "paysystem/google/callback.shtml", params, SendStoneResponse.class, callback);

    }

    /**
     * Posts the form to the path on the pay domains (efunPayPreferredUrl, then efunPaySpareUrl).
     * The reply is parsed into resultClass (a String is the reply as it is); a reply that does not
     * parse comes to onSuccess as null.
     */
    public static <T> void post(Context mContext, String path, Map<String, String> params, final Class<T> resultClass,
                                 final EfunHttpRequestCallback<T> callback) {
        // Both domains are looked up by key on each call.
        String preferred = CoreHelper.getDomain(mContext, "efunPayPreferredUrl");
        String spare = CoreHelper.getDomain(mContext, "efunPaySpareUrl");
        Map<String, String> headers = new HashMap<>();
        // The same SDK language is also sent as the "language" form field by the request builders.
        headers.put("Accept-Language", ConfigUtil.getSdkLanguage(mContext));
        // A missing domain is passed as an empty string rather than as the bare path.
        Request.post(mContext, TextUtils.isEmpty(preferred) ? "" : preferred + path, TextUtils.isEmpty(spare) ? "" : spare + path,
                "application/x-www-form-urlencoded;charset=UTF-8", headers, params, new Callback() {
                    @Override
                    public void success(String header, String body) {
                        callback.onSuccess(String.class.equals(resultClass) ? resultClass.cast(body) : GsonUtil.fromJson(body, resultClass));
                    }

                    @Override
                    public void fail(String message) {
                        // The failure message is forwarded unchanged.
                        callback.onFailed(message);
                    }
                });
    }

}
