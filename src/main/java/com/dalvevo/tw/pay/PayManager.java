/*
 * Routes a payment request by the type in PayEntity to an activity-based billing screen, a signed
 * web payment page, or a chain of HMS calls. The HMS chain is strictly ordered. A server checkout
 * yields an order id, and the store purchase is made with a payload carrying that id. The purchase
 * data then goes to the server through sendStone, and only after that is the purchase consumed and
 * onFinish reported. init repeats the sendStone and consume steps for every purchase the store
 * still reports as owned, without involving any caller callback.
 */
package com.dalvevo.tw.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pay.HmsPay;
import com.dalvevo.common.pay.bean.HmsCheckoutResult;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.CommonPayCallback;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.HmsPurchase;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DialogUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.NetworkUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.ScreenUtil;
import com.dalvevo.util.StringUtil;
import com.dalvevo.util.dialog.EsdkProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static String TAG = PayManager.class.getSimpleName();

    /**
     * Every failure path in this chain hides the dialog and reports through callBack.onFail;
     * onFinish is reached only after consume returns, whatever its boolean result.
     */
    private static void hmsPay(final Activity activity, final PayEntity payEntity, final PayCallBack callBack) {
        LogUtil.i(TAG, "hmsPay: Called!");

        // Each later use is guarded against null, so the chain still runs when no dialog is
        // returned.
        final EsdkProgressDialog progressDialog = DialogUtil.getProgressDialog(activity);

        if (null != progressDialog) {
            progressDialog.show();
        }

        LogUtil.debugObject(TAG, payEntity);

        HmsPay.checkout(activity,
                payEntity.getUserId(),
                payEntity.getServerCode(),
                payEntity.getServerName(),
                payEntity.getRoleId(),
                payEntity.getRoleName(),
                payEntity.getLevel(),
                payEntity.getProductId(),
                payEntity.getRemark(),
                new CommonPayCallback() {
                    @Override
                    public void onFail(String message) {
                        LogUtil.w(TAG, "hmsPay checkout onFail: " + message);

                        if (null != progressDialog) {
                            progressDialog.hide();
                        }

                        if (null != callBack) {
                            callBack.onFail(message);
                        }
                    }

                    @Override
                    public void onResult(String result) {
                        LogUtil.i(TAG, "hmsPay checkout onResult: " + result);

                        if (null != progressDialog) {
                            progressDialog.hide();
                        }

                        // An empty response cannot be parsed, so it fails with a fixed message
                        // instead of the raw text.
                        if (TextUtils.isEmpty(result)) {
                            LogUtil.w(TAG, "hmsPay checkout result is empty");

                            if (null != callBack) {
                                callBack.onFail("checkout result is empty");
                            }
                            return;
                        }

                        HmsCheckoutResult checkoutResult = GsonUtil.fromJson(result, HmsCheckoutResult.class);

                        // The chain continues only when the parsed result has code "1000" and a
                        // non-empty order id; otherwise the raw response text itself is passed to
                        // onFail, so a response with any other code reports the whole JSON string.
                        if (null != checkoutResult
                                && "1000".equals(checkoutResult.getCode())
                                && null != checkoutResult.getData()
                                && !TextUtils.isEmpty(checkoutResult.getData().getEfunOrderId())) {

                            final String orderId = checkoutResult.getData().getEfunOrderId();

                            LogUtil.i(TAG, "hmsPay checkout onResult: orderId " + orderId);

                            // Shown again because the checkout callback above hid it; it stays up
                            // while the store purchase runs.
                            if (null != progressDialog) {
                                progressDialog.show();
                            }

                            // The payload holds the game code, order id, server code and user id;
                            // the store hands it back on the purchase, and it is forwarded to the
                            // server in sendStone. If a put throws, the payload still goes out
                            // with whichever keys were added before it.
                            JSONObject jsonObject = new JSONObject();

                            try {
                                jsonObject.put("game", ConfigUtil.getGameCode(activity));
                                jsonObject.put("order", orderId);
                                jsonObject.put("server", payEntity.getServerCode());
                                jsonObject.put("user", payEntity.getUserId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            String developerPayload = jsonObject.toString();

                            LogUtil.i(TAG, "doPay developerPayload: " + developerPayload);

                            HmsProxy.pay(activity, payEntity.getProductId(), developerPayload, new HmsContract.PurchaseCallback() {
                                @Override
                                public void onFailure(String message) {
                                    LogUtil.w(TAG, "pay onFailure: " + message);

                                    if (null != progressDialog) {
                                        progressDialog.hide();
                                    }

                                    if (null != callBack) {
                                        callBack.onFail(message);
                                    }
                                }

                                @Override
                                public void onSuccess(List<HmsPurchase> list) {
                                    LogUtil.i(TAG, "pay onSuccess");

                                    if (null != progressDialog) {
                                        progressDialog.hide();
                                    }

                                    // Only the first purchase in the returned list is sent and
                                    // consumed; any further entries are ignored here.
                                    if (null != list && list.size() > 0) {
                                        HmsPurchase hmsPurchase = list.get(0);
                                        LogUtil.debugObject(TAG, hmsPurchase);
                                        if (null != progressDialog) {
                                            progressDialog.show();
                                        }

                                        // The token is captured now because consume needs it
                                        // inside the sendStone callback.
                                        final String purchaseToken = hmsPurchase.getToken();

                                        // The server receives the purchase data, its signature and
                                        // the echoed payload; consume runs only from onResult, so
                                        // when sendStone fails the purchase is left unconsumed and
                                        // onFail is reported.
                                        HmsPay.sendStone(activity,
                                                hmsPurchase.getPurchase(),
                                                hmsPurchase.getSign(),
                                                hmsPurchase.getDeveloperPayload(),
                                                new CommonPayCallback() {
                                                    @Override
                                                    public void onFail(String message) {
                                                        LogUtil.w(TAG, "pay sendStone onFail : " + message);

                                                        if (null != progressDialog) {
                                                            progressDialog.hide();
                                                        }

                                                        if (null != callBack) {
                                                            callBack.onFail(message);
                                                        }
                                                    }

                                                    @Override
                                                    public void onResult(String result) {
                                                        LogUtil.i(TAG, "pay sendStone onResult : " + result);

                                                        // onFinish follows consume whether isSuccess is true
                                                        // or false, since sendStone has already returned a
                                                        // result by this point.
                                                        HmsProxy.consume(activity, purchaseToken, new HmsContract.ConsumeCallback() {
                                                            @Override
                                                            public void onResult(boolean isSuccess) {
                                                                LogUtil.i(TAG, "pay consume onResult : " + isSuccess);

                                                                if (null != progressDialog) {
                                                                    progressDialog.hide();
                                                                }

                                                                if (null != callBack) {
                                                                    callBack.onFinish();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                        );
                                    } else {
                                        // The dialog was already hidden above; an empty or null
                                        // purchase list from the store is reported as a failure.
                                        LogUtil.i(TAG, "pay onSuccess: list is empty");

                                        if (null != callBack) {
                                            callBack.onFail("HmsPurchase is empty");
                                        }
                                    }
                                }
                            });

                        } else {
                            LogUtil.w(TAG, "hmsPay checkout result: " + result);

                            if (null != callBack) {
                                callBack.onFail(result);
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing when HmsProxy reports HMS unavailable. Failures are only logged, since there is
     * no caller callback. For every owned purchase it calls sendStone and then consumes the
     * purchase in both the onResult and the onFail branch, so each owned purchase is consumed even
     * when sendStone fails.
     */
    public static void init(final Activity activity) {
        if (HmsProxy.isAvailable(activity)) {
            LogUtil.i(TAG, "init do obtainOwnedPurchases");
            HmsProxy.obtainOwnedPurchases(activity, new HmsContract.PurchaseCallback() {
                @Override
                public void onFailure(String message) {
                    LogUtil.w(TAG, "init obtainOwnedPurchases onFailure : " + message);
                }

                @Override
                public void onSuccess(List<HmsPurchase> list) {
                    if (null != list && list.size() > 0) {
                        LogUtil.i(TAG, "init obtainOwnedPurchases onSuccess : list size " + list.size());
                        // Each purchase gets its own callback objects, and the final loop variable
                        // ties every consume call to that purchase's own token.
                        for (final HmsPurchase hmsPurchase : list) {
                            LogUtil.debugObject(TAG, hmsPurchase);
                            HmsPay.sendStone(activity, hmsPurchase.getPurchase(), hmsPurchase.getSign(), hmsPurchase.getDeveloperPayload(), new CommonPayCallback() {
                                @Override
                                public void onFail(String message) {
                                    LogUtil.w(TAG, "init sendStone onFail : " + message);
                                    HmsProxy.consume(activity, hmsPurchase.getToken(), new HmsContract.ConsumeCallback() {
                                        @Override
                                        public void onResult(boolean isSuccess) {
                                            LogUtil.i(TAG, "init consume onResult : " + isSuccess);
                                        }
                                    });
                                }

                                @Override
                                public void onResult(String result) {
                                    LogUtil.i(TAG, "init sendStone onResult : " + result);
                                    HmsProxy.consume(activity, hmsPurchase.getToken(), new HmsContract.ConsumeCallback() {
                                        @Override
                                        public void onResult(boolean isSuccess) {
                                            LogUtil.i(TAG, "init consume onResult : " + isSuccess);
                                        }
                                    });
                                }
                            });
                        }

                    } else {
                        LogUtil.i(TAG, "init obtainOwnedPurchases onSuccess : empty list");
                    }
                }
            });
        }
    }

    /**
     * A null activity or entity returns silently without calling payCallBack, while an unknown
     * type reports onFail. For example, type 6 goes to hmsPay, and type 3 falls to the last branch
     * and fails.
     */
    public static void pay(Activity activity, PayEntity payEntity, PayCallBack payCallBack) {
        LogUtil.i(TAG, "pay: Called!");

        if (null == activity) {
            return;
        }

        if (null == payEntity) {
            return;
        }

        // 1: Google billing, 2: web, 6: HMS
        int type = payEntity.getType();
        if (type == 1) {
            LogUtil.i(TAG, "pay: Billing");

            BillingActivity.pay(activity, payEntity, payCallBack);
        } else if (type == 2) {
            LogUtil.i(TAG, "pay: Web");

            webPay(activity, payEntity, payCallBack);
        } else if (type == 6) {
            LogUtil.i(TAG, "pay: Hms");

            hmsPay(activity, payEntity, payCallBack);
        } else {
            LogUtil.e(TAG, "pay: not support type");
            if (null != payCallBack) {
                payCallBack.onFail("current pay type is not support!");
            }
        }
    }

    private static void webPay(Activity activity, PayEntity payEntity, PayCallBack payCallBack) {
        // The preferred domain is tried first and the spare one only when it is empty; if both are
        // empty the web flow stops with onFail and no page is opened.
        String payDomain = DomainHelper.getDomain(activity, "efunPayPreferredUrl");
        if (TextUtils.isEmpty(payDomain)) {
            payDomain = DomainHelper.getDomain(activity, "efunPaySpareUrl");
        }

        if (TextUtils.isEmpty(payDomain)) {
            LogUtil.e(TAG, "webPay: domain is empty!!!");
            if (null != payCallBack) {
                payCallBack.onFail("pay domain is empty!");
            }
            return;
        }

        // One map feeds both the signature and the query string, so a signed value and the value
        // sent for the same key always match.
        Map<String,String> params = new HashMap<>();

        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("serverCode", payEntity.getServerCode());
        params.put("creditId", payEntity.getRoleId());
        params.put("userId", payEntity.getUserId());
        params.put("payFrom", "efun");
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("language", ConfigUtil.getSdkLanguage(activity));
        // Empty in landscape and "v" in portrait.
        params.put("vh", ScreenUtil.isLandscape(activity) ? "" : "v");
        params.put("appPlatFrom", ConfigUtil.getAppPlatform(activity));
        params.put("remark", payEntity.getRemark());
        params.put("efunLevel", payEntity.getLevel());
        params.put("efunRole", payEntity.getRoleName());
        params.put("roleId", payEntity.getRoleId());
        params.put("payType", "mobile");
        params.put("simOperator", NetworkUtil.getSimOperator(activity));
        params.put("DCLversionCode", "MA3.0");
        params.put("levelType", "1");

        params.put("packageName", PackageUtil.getPackageName(activity));
        params.put("versionCode", PackageUtil.getVersionCode(activity));
        params.put("versionName", PackageUtil.getVersionName(activity));

        // signature: MD5 of the selected fields followed by the signing key
        String waitSign = params.get("gameCode")
                + params.get("serverCode")
                + params.get("efunRole")
                + params.get("efunLevel")
                + params.get("creditId")
                + params.get("userId")
                + params.get("payFrom")
                + params.get("time")
                + "YOUR_PAY_SIGN_KEY";

        // The digest input joins eight parameters with no separators in a fixed order, then the
        // key. For example, game G, server S, role R, level 10, credit C, user U, payFrom and time
        // T give "GSR10CU" followed by the payFrom value, T and the key. A null field becomes the
        // text "null" in this string, and changing the order or the field set changes md5Str.
        String md5Str = StringUtil.getMD5(waitSign);
        params.put("md5Str", md5Str);

        // The domain is concatenated directly with the page path, so it has to end with a path
        // separator for the URL to be well formed.
        String url = payDomain + "payForward_toPayList.shtml?" + StringUtil.map2String(params);

        LogUtil.i(TAG, "webPay: " + url);

        // The outcome of the web payment is reported by WebPayActivity, not by this method.
        WebPayActivity.pay(activity, url, payCallBack);
    }

}
