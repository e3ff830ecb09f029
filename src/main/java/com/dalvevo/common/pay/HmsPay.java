package com.dalvevo.common.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.common.pay.contract.CommonPayCallback;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay server's side of an HMS pay: checkout creates the order that the HMS purchase carries in
 * its developer payload, and sendStone hands the paid purchase over so the game's stones are sent.
 * Both post a form to the pay domain (efunPayPreferredUrl, then efunPaySpareUrl).
 */
public class HmsPay {
    private static final String TAG = "HmsPay";

    private static final String CHECKOUT = "paysystem/huawei/createOrder.shtml";
    private static final String SEND_STONE = "paysystem/huawei/callback.shtml";

    /**
     * onResult gets the server's reply as it is ({"code":"1000","data":{"efunOrderId":..}} when the
     * order was made); onFail only when the server can't be reached.
     */
    public static void checkout(Activity activity, String userId, String serverCode, String serverName, String roleId,
                                String roleName, String level, String productId, String remark, final CommonPayCallback callback) {
        LogUtil.i(TAG, "checkout: Called!");
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("userId", userId);
        params.put("serverCode", serverCode);
        params.put("serverName", serverName);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("efunLevel", level);
        params.put("productId", productId);
        params.put("remark", remark);
        params.put("packageName", PackageUtil.getPackageName(activity));
        params.put("language", ConfigUtil.getSdkLanguage(activity));
        params.put("eid", DeviceUtil.getUUID(activity));
        params.put("payFrom", "efun");
        params.put("flag", "huawei");
        params.put("payType", "SDK");

        GoogleOrder.post(activity, CHECKOUT, params, String.class, new EfunHttpRequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                LogUtil.i(TAG, "checkout success: " + body);
                if (null != callback) {
                    callback.onResult(body);
                }
            }

            @Override
            public void onFailed(String message) {
                LogUtil.w(TAG, "checkout fail: " + message);
                if (null != callback) {
                    callback.onFail(message);
                }
            }
        });
    }

    /**
     * onResult with the server's reply when the stones were sent: code "1000", or "1015" for a
     * purchase sent before. Any other code comes to onFail with the server's message.
     */
    public static void sendStone(Activity activity, String purchase, String sign, String payload, final CommonPayCallback callback) {
        LogUtil.i(TAG, "sendStone: Called!");
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("packageName", PackageUtil.getPackageName(activity));
        params.put("purchaseData", purchase);
        params.put("signature", sign);
        params.put("developerPayload", payload);
        params.put("eid", DeviceUtil.getUUID(activity));
        params.put("flag", "huawei");

        GoogleOrder.post(activity, SEND_STONE, params, String.class, new EfunHttpRequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                LogUtil.i(TAG, "sendStone success: " + body);
                String code = "";
                String message = body;
                try {
                    JSONObject object = new JSONObject(body);
                    code = object.optString("code");
                    message = object.optString("message", body);
                } catch (Exception e) {
                    LogUtil.w(TAG, "sendStone: reply is not JSON");
                }
                if (null == callback) {
                    return;
                }
                if ("1000".equals(code) || "1015".equals(code)) {
                    callback.onResult(body);
                } else {
                    callback.onFail(TextUtils.isEmpty(message) ? "Error Code : " + code : message);
                }
            }

            @Override
            public void onFailed(String message) {
                LogUtil.w(TAG, "sendStone fail: " + message);
                if (null != callback) {
                    callback.onFail(message);
                }
            }
        });
    }
}
