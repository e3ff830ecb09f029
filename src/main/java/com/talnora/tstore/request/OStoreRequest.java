/*
 * Wraps five asynchronous calls of the ONE store billing PurchaseClient: billing support check,
 * login, purchase, purchase query and consume. Each listener outcome becomes a call on an
 * EfunOneStoreImpl, tagged with the caller's request code. Every method keeps the same order: a
 * null client is reported at once through requestError and nothing else happens. Otherwise
 * beforeRequest(requestCode) runs and the call starts with IAP_API_VERSION. Success goes to
 * requestSuccess with a purchase list or null, a store app needing an update goes to
 * requestUpdateApp, and other failures go to requestError with a message. When impl is null, no
 * callback is made.
 */
package com.talnora.tstore.request;

import android.app.Activity;
import android.util.Log;

import com.talnora.tstore.impl.EfunOneStoreImpl;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * tstore网络返回的请求 <br>
 * 订阅与包含模式请参照onestore的api介绍
 */
@SuppressWarnings("all")
public class OStoreRequest{

    /**
     * 当前操作的版本号
     */
    private static final int IAP_API_VERSION = 5;
    /**
     * 每一个产品的类别
     */
    private static final String IAP_APP_TYPE = IapEnum.ProductType.IN_APP.getType();


    /**
     * 查询已购买的商品
     *
     * @param requestCode
     * @param purchaseClient
     * @param impl
     */
    public void checkHistory(int requestCode, final PurchaseClient purchaseClient,
                              final EfunOneStoreImpl impl) {
        // A null client skips beforeRequest entirely, so the caller receives only requestError
        // with the same request code.
        if (purchaseClient == null) {
            Log.e("efun", "PurchaseClient未初始化 -5");
            if (impl != null) {
                impl.requestError(requestCode, "PurchaseClient is not initialized (-5)");
            }
            return;
        }
        // Called on the caller's thread before the query is started, so it comes ahead of any
        // listener callback.
        if (impl != null) {
            impl.beforeRequest(requestCode);
        }
        // Copied into a final local so the anonymous listener can capture it. This query does not
        // send the request code to the library.
        final int code = requestCode;
        purchaseClient.queryPurchasesAsync(IAP_API_VERSION,
                IAP_APP_TYPE, new PurchaseClient.QueryPurchaseListener() {
                    @Override
                    public void onError(IapResult result) {
                        // On a generic failure, the IapResult description becomes the error
                        // message.
                        Log.e("efun", "queryPurchasesAsync onError, " + result.toString());
                        if (impl != null) {
                            impl.requestError(code, result.getDescription());
                        }
                    }

                    @Override
                    public void onErrorNeedUpdateException() {
                        Log.e("efun", "queryPurchasesAsync onError, apk需要更新");
                        if (impl != null) {
                            impl.requestUpdateApp(code);
                        }
                    }

                    @Override
                    public void onErrorRemoteException() {
                        Log.e("efun", "queryPurchasesAsync onError, 远程链接失败");
                        if (impl != null) {
                            // Remote and security failures carry fixed Korean user-facing
                            // messages. The same two texts are used by the listeners of all five
                            // methods.
                            impl.requestError(code, "원스토어 서비스와 연결을 할 수 없습니다");
                        }
                    }

                    @Override
                    public void onErrorSecurityException() {
                        Log.e("efun", "queryPurchasesAsync onError, 安全验证失败");
                        if (impl != null) {
                            impl.requestError(code, "비정상 앱에서 결제가 요청되었습니다");
                        }
                    }

                    @Override
                    public void onSuccess(List<PurchaseData> purchases,
                                          String productType) {
                        // Purchases are reported only when the returned type matches the in-app
                        // type, ignoring case. Any other type gets no callback, leaving
                        // beforeRequest without an outcome. An empty list is passed through as it
                        // is.
                        if (IapEnum.ProductType.IN_APP.getType()
                                .equalsIgnoreCase(productType)) {
                            if (impl != null) {
                                impl.requestSuccess(code, purchases);
                            }
                        }
                    }

                });
    }

    /**
     * 消耗已购买的商品
     *
     * @param requestCode
     * @param purchaseClient
     * @param data
     * @param impl
     */
    public void cunsume(int requestCode,final PurchaseClient purchaseClient,
                         PurchaseData data, final EfunOneStoreImpl impl) {
        if (purchaseClient == null) {
            Log.e("efun", "PurchaseClient未初始化 -4");
            if (impl != null) {
                impl.requestError(requestCode, "PurchaseClient is not initialized (-2)");
            }
            return;
        }
        // As in checkHistory, this comes before the consume request starts and only when the
        // client exists.
        if (impl != null) {
            impl.beforeRequest(requestCode);
        }
        final int code = requestCode;
        // Consumes the single purchase given, passing the same API version as the other calls.
        purchaseClient.consumeAsync(IAP_API_VERSION, data, new PurchaseClient.ConsumeListener() {
            @Override
            public void onError(IapResult result) {
                Log.e("efun", "consumeAsync onError, " + result.toString());
                if (impl != null) {
                    impl.requestError(code, result.getDescription());
                }
            }

            @Override
            public void onErrorNeedUpdateException() {
                Log.e("efun", "consumeAsync onError, apk需要升级");
                if (impl != null) {
                    impl.requestUpdateApp(code);
                }
            }

            @Override
            public void onErrorRemoteException() {
                Log.e("efun", "consumeAsync onError, 远程链接失败");
                if (impl != null) {
                    impl.requestError(code, "원스토어 서비스와 연결을 할 수 없습니다");
                }
            }

            @Override
            public void onErrorSecurityException() {
                Log.e("efun", "consumeAsync onError, 安全验证失败");
                if (impl != null) {
                    impl.requestError(code, "비정상 앱에서 결제가 요청되었습니다");
                }
            }

            @Override
            public void onSuccess(PurchaseData purchase) {
                // The one consumed purchase is wrapped in a one-element list, so requestSuccess
                // has the same shape as the list checkHistory reports.
                List<PurchaseData> listData = new ArrayList<PurchaseData>();
                listData.add(purchase);
                if (impl != null) {
                    impl.requestSuccess(code, listData);
                }
            }
        });
    }

    /**
     * 检查是否支持
     *
     * @param requestCode
     * @param client
     * @param impl
     */
    public void isBillingSupport(int requestCode, PurchaseClient client,
                                  final EfunOneStoreImpl impl) {
        if (client == null) {
            Log.e("efun", "PurchaseClient未初始化 -1");
            if (impl != null) {
                impl.requestError(requestCode, "PurchaseClient is not initialized (-1)");
            }
            return;
        }
        if (impl != null) {
            impl.beforeRequest(requestCode);
        }
        // Captured for the listener. The billing support check itself takes no request code.
        final int code = requestCode;
        client.isBillingSupportedAsync(IAP_API_VERSION,
                new PurchaseClient.BillingSupportedListener() {
                    @Override
                    public void onError(IapResult result) {
                        // A need-login result goes to requestLoginFirst instead of requestError.
                        // Every other result passes result.toString() as the message, where the
                        // other methods pass getDescription().
                        if (IapResult.RESULT_NEED_LOGIN == result) {
                            // 로그인 처리
                            if (impl != null) {
                                impl.requestLoginFirst(code);
                            }
                        } else {
                            Log.e("efun",
                                    "isBillingSupportedAsync onError, "
                                            + result.toString());
                            if (impl != null) {
                                impl.requestError(code, result.toString());
                            }
                        }
                    }

                    @Override
                    public void onErrorNeedUpdateException() {
                        Log.e("efun", "isBillingSupportedAsync onError, 请更新商店app");
                        if (impl != null) {
                            impl.requestUpdateApp(code);
                        }
                    }

                    @Override
                    public void onErrorRemoteException() {
                        Log.e("efun", "isBillingSupportedAsync onError, 与aidl服务器断开链接");
                        if (impl != null) {
                            impl.requestError(code, "원스토어 서비스와 연결을 할 수 없습니다");
                        }
                    }

                    @Override
                    public void onErrorSecurityException() {
                        // Ends in the same fixed security message as the other methods, even
                        // though only the log text differs here.
                        Log.e("efun", "isBillingSupportedAsync onError, 秘钥错误，验证失败");
                        if (impl != null) {
                            impl.requestError(code, "비정상 앱에서 결제가 요청되었습니다");
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (impl != null) {
                            // No data comes with a support check, so null is passed as the
                            // purchase list, as in userLogin's success.
                            impl.requestSuccess(code, null);
                        }
                    }
                });
    }

    /**
     * 游戏内的消费品
     *
     * @param activity
     * @param requestCode
     * @param purchaseClient
     * @param developerPayload
     * @param id
     * @param impl
     */
    public void purchaseInApp(Activity activity, int requestCode,
                               final PurchaseClient purchaseClient, String developerPayload,
                               String id, final EfunOneStoreImpl impl) {
        if (purchaseClient == null) {
            Log.e("efun", "PurchaseClient未初始化 -3");
            if (impl != null) {
                impl.requestError(requestCode, "PurchaseClient is not initialized (-2)");
            }
            return;
        }
        if (impl != null) {
            impl.beforeRequest(requestCode);
        }
        final int code = requestCode;
        // The request code goes both to the library's purchase flow, started from the given
        // activity, and to the impl callbacks. The product id, the in-app type and the developer
        // payload are passed through, with fixed empty strings and false for the other arguments.
        purchaseClient.launchPurchaseFlowAsync(IAP_API_VERSION,
                activity, requestCode, id, "", IAP_APP_TYPE,
                developerPayload, "", false, new PurchaseClient.PurchaseFlowListener() {

                    @Override
                    public void onSuccess(PurchaseData purchase) {
                        // The one purchase returned is wrapped in a list, matching what cunsume
                        // reports.
                        List<PurchaseData> purchases = new ArrayList<PurchaseData>();
                        purchases.add(purchase);
                        if (impl != null) {
                            impl.requestSuccess(code, purchases);
                        }
                    }

                    @Override
                    public void onError(IapResult result) {
                        // The full IapResult is logged, but only its description reaches the
                        // caller.
                        Log.e("efun",
                                "launchPurchaseFlowAsync onError, "
                                        + result.toString());
                        // 오류 처리
                        if (impl != null) {
                            impl.requestError(code, result.getDescription());
                        }
                    }

                    @Override
                    public void onErrorSecurityException() {
                        Log.e("efun", "launchPurchaseFlowAsync onError, 安全验证失败");
                        if (impl != null) {
                            impl.requestError(code, "비정상 앱에서 결제가 요청되었습니다");
                        }
                    }

                    @Override
                    public void onErrorRemoteException() {
                        Log.e("efun", "launchPurchaseFlowAsync onError, 远程链接出错");
                        if (impl != null) {
                            impl.requestError(code, "원스토어 서비스와 연결을 할 수 없습니다");
                        }
                    }

                    @Override
                    public void onErrorNeedUpdateException() {
                        Log.e("efun", "launchPurchaseFlowAsync onError, 需要更新app");
                        if (impl != null) {
                            impl.requestUpdateApp(code);
                        }
                    }
                });
    }

    /**
     * 特殊用户登陆
     *
     * @see PurchaseClient#launchLoginFlowAsync(int, Activity, int,
     *      PurchaseClient.LoginFlowListener)
     * @param activity
     * @param requestCode
     * @param purchaseClient
     * @param impl
     */
    public void userLogin(final Activity activity, int requestCode,
                           final PurchaseClient purchaseClient,
                           final EfunOneStoreImpl impl) {
        if (purchaseClient == null) {
            Log.e("efun", "PurchaseClient未初始化 -2");
            if (impl != null) {
                impl.requestError(requestCode, "PurchaseClient is not initialized (-2)");
            }
            return;
        }
        if (impl != null) {
            impl.beforeRequest(requestCode);
        }
        final int code = requestCode;
        // Starts the store's login flow from the activity with the same request code. The flow
        // returns no data, so success reports null as the list.
        purchaseClient.launchLoginFlowAsync(IAP_API_VERSION, activity,
                requestCode, new PurchaseClient.LoginFlowListener() {

                    @Override
                    public void onSuccess() {
                        // 로그인 성공 처리
                        if (impl != null) {
                            impl.requestSuccess(code, null);
                        }
                    }

                    @Override
                    public void onError(IapResult result) {
                        Log.e("efun",
                                "launchLoginFlowAsync onError, "
                                        + result.toString());
                        // 오류 처리
                        if (impl != null) {
                            // As in the purchase flow, the IapResult description becomes the
                            // caller's error message.
                            impl.requestError(code, result.getDescription());
                        }
                    }

                    @Override
                    public void onErrorSecurityException() {
                        Log.e("efun", "launchLoginFlowAsync onError, 安全验证失败");
                        // 위변조 이슈
                        if (impl != null) {
                            impl.requestError(code, "비정상 앱에서 결제가 요청되었습니다");
                        }
                    }

                    @Override
                    public void onErrorRemoteException() {
                        Log.e("efun", "launchLoginFlowAsync onError, 远程链接失败");
                        if (impl != null) {
                            impl.requestError(code, "원스토어 서비스와 연결을 할 수 없습니다");
                        }
                    }

                    @Override
                    public void onErrorNeedUpdateException() {
                        // Unlike the other listeners, this path writes no log line before
                        // requestUpdateApp.
                        if (impl != null) {
                            impl.requestUpdateApp(code);
                        }
                    }
                });
    }

}
