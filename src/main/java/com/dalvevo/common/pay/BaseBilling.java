/*
 * Runs one in-app purchase from server order to delivery and reports the outcome through the
 * subclass's payFail or paySuccess. startPurchase creates a server order; createOrderResult stores
 * its order id and token on the pay entity and queries the store's existing purchases.
 * handleHistoryPurchase then delivers a pending purchase of the same product, consumes an already
 * delivered one before buying again, or launches billing straight away; billing results go through
 * handlePurchase to sendStone, which reports the purchase to the server and consumes it once the
 * server accepts. Because the order id is written onto the object getPayEntity returns and read
 * back later, it should return the same object on each call. A spinner built in onCreate is shown
 * on resume and hidden on pause or when the server answers a delivery.
 */
package com.dalvevo.common.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvevo.common.pay.bean.EfunOrder;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.bean.SendStoneResponse;
import com.dalvevo.third.BillingContract;
import com.dalvevo.third.BillingProxy;
import com.dalvevo.third.bean.Purchase;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.util.List;

public abstract class BaseBilling extends BaseActivity {

    private static final String TAG = "BaseBilling";

    private static final String VERSION = "4.1.10";

    /**
     * Created in onCreate, so showLoading and hideLoading must not run before it.
     */
    private ProgressBar mProgressBar;
    /**
     * Set by sendStone and read again in its success callback to decide whether, and what, to
     * consume.
     */
    private Purchase mPurchase;

    /**
     * Message from the billing layer that selects the cancel status instead of the failure status
     * in launchPurChase.
     */
    protected static final String USER_CANCELED = "USER_CANCELED";

    public Context context() {
        return this;
    }

    /**
     * Accepts the order only when the code is "1000", data is present, the order id is non-empty
     * and a pay entity exists; any other reply ends in payFail with the server's message, which
     * can be null if the reply carries none.
     */
    private void createOrderResult(EfunOrder efunOrder) {
        if (efunOrder == null) {
            LogUtil.w(TAG, "createOrderResult: EfunOrder is null");
            payFail("create orderId error");
            return;
        }
        //判断订单是否创建成功
        if (!"1000".equals(efunOrder.getCode()) || efunOrder.getData() == null || TextUtils.isEmpty(efunOrder.getData().getEfunOrderId()) || getPayEntity() == null) {
            LogUtil.w(TAG, "createOrderResult: " + efunOrder.getMessage());
            payFail(efunOrder.getMessage());
            return;
        }
        //创建成功后，订单号存入对象
        getPayEntity().setEfunOrderId(efunOrder.getData().getEfunOrderId());
        // The token is sent back with changeOrderStatus if billing later fails.
        getPayEntity().setToken(efunOrder.getData().getToken());
        //订单创建成功后，查看GP是否有未消费订单

        final String productId = getPayEntity().getProductId();

        // Only MD5 hashes of the user id and role id go to the billing library as account and
        // profile ids.
        final String obfuscatedAccountId = StringUtil.getMD5(getPayEntity().getUserId());
        final String obfuscatedProfileId = StringUtil.getMD5(getPayEntity().getRoleId());
        // Existing purchases are checked before buying, so a paid but undelivered purchase of this
        // product is delivered instead of being bought twice. When billing is unavailable this
        // arrives at fail with code "e3".
        BillingProxy.queryPurchases(this, new BillingContract.PurchaseCallback() {
            @Override
            public void fail(String code, String message) {
                LogUtil.e(TAG, "launchPurChase fail:" + code);
                LogUtil.e(TAG, "launchPurChase fail:" + message);
                // An empty message is replaced by the code, for example code "5" with a null
                // message becomes "Error Code : 5".
                message = TextUtils.isEmpty(message) ? "Error Code : " + code : message;
                payFail(message);
            }

            @Override
            public void result(List<Purchase> purchases) {
                LogUtil.i(TAG, "queryPurchases result: Called!");
                // A null or empty list means there is nothing pending, so billing starts at once.
                if (purchases != null && !purchases.isEmpty()) {
                    handleHistoryPurchase(purchases, productId, obfuscatedAccountId, obfuscatedProfileId);
                } else {
                    launchPurChase(productId, obfuscatedAccountId, obfuscatedProfileId);
                }
            }
        });
    }

    /**
     * Only purchases in the purchased state are acted on. An unacknowledged one with the wanted
     * sku is delivered, and the loop goes on, so each such match is delivered. The first
     * acknowledged one with the wanted sku is consumed and stops the loop. Acknowledged ones with
     * other skus are consumed without a callback. Example: wanted sku X with [unacknowledged X,
     * acknowledged Y] delivers the first, consumes the second, and launches no billing.
     */
    private void handleHistoryPurchase(List<Purchase> purchases, final String sku,
                                       final String obfuscatedAccountId, final String obfuscatedProfileId) {
        LogUtil.i(TAG, "handleHistoryPurchase: Called!");

        boolean isLaunchBilling = true;

        for (final Purchase purchase : purchases) {
            LogUtil.i(TAG, "purchase: " + purchase.getOriginalJson());
            // 1 = purchased
            if (purchase.getPurchaseState() == 1) {
                //已购买未发放
                if (!purchase.isAcknowledged()) {
                    if (purchase.getSku().equals(sku)) {
                        //查询到本次需要购买的商品有未发货订单
                        sendStone(purchase);
                        isLaunchBilling = false;
                    }

                } else {
                    //查询到本次需要购买的商品以购买并且发过货了，消耗掉
                    if (purchase.getSku().equals(sku)) {
                        // Billing is relaunched only from the consume callback, so the new
                        // purchase starts after the old one is consumed.
                        BillingProxy.consume(this, purchase, new BillingContract.ConsumeCallback() {
                            @Override
                            public void result(String purchaseToken) {
                                launchPurChase(sku, obfuscatedAccountId, obfuscatedProfileId);
                            }
                        });
                        isLaunchBilling = false;
                        break;
                    } else {
                        //不是本次商品，以购买了，但是消耗失败
                        if (!TextUtils.isEmpty(purchase.getOrderId())) {
                            BillingProxy.consume(this, purchase, null);
                        }
                    }

                }
            }
        }
        // Still true only when no purchased-state entry matched the wanted sku.
        if (isLaunchBilling) {
            launchPurChase(sku, obfuscatedAccountId, obfuscatedProfileId);
        }
    }

    /**
     * On failure, the server order is marked cancelled or failed while the entity exists and the
     * activity is not finishing, and payFail is called in every case. A successful result goes to
     * handlePurchase.
     */
    private void launchPurChase(final String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        LogUtil.i(TAG, "launchPurChase: Called!");
        BillingProxy.launchBilling(this, sku, obfuscatedAccountId, obfuscatedProfileId, new BillingContract.PurchaseCallback() {
            @Override
            public void fail(String code, String message) {
                LogUtil.e(TAG, "launchPurChase fail:" + code);
                LogUtil.e(TAG, "launchPurChase fail:" + message);
                if (getPayEntity() != null && !isFinishing()) {
                    // The status text depends only on whether the message equals USER_CANCELED;
                    // the billing code is sent as the result code.
                    String payStatus = USER_CANCELED.equals(message) ? "取消支付" : "支付失敗";
                    GoogleOrder.changeOrderStatus(BaseBilling.this, getPayEntity().getEfunOrderId(), getPayEntity().getToken(), payStatus, code);
                }
                message = TextUtils.isEmpty(message) ? "Error Code : " + code : message;
                payFail(message);
            }

            @Override
            public void result(List<Purchase> purchases) {
                handlePurchase(purchases, sku);
            }
        });
    }

    /**
     * Acknowledged purchases are consumed without a callback; unacknowledged ones with the wanted
     * sku are delivered. When nothing matches, this path calls neither payFail nor paySuccess.
     */
    private void handlePurchase(List<Purchase> purchases, final String sku) {
        LogUtil.i(TAG, "handlePurchase: Called!");
        for (final Purchase purchase : purchases) {
            // 1 = purchased
            if (purchase.getPurchaseState() == 1) {
                if (purchase.isAcknowledged()) {
                    BillingProxy.consume(this, purchase, null);
                } else {
                    if (purchase.getSku().equals(sku)) {
                        sendStone(purchase);
                    }
                }
            }
        }
    }

    /**
     * The request uses the order id that createOrderResult stored on the current entity, so a
     * purchase found in history is delivered against the newly created order.
     */
    private void sendStone(final Purchase purchase) {
        LogUtil.i(TAG, "sendStone: Called!");
        mPurchase = purchase;
        LogUtil.i(TAG, purchase.getOriginalJson());
        if (purchase.getSkuDetail() != null) {
            LogUtil.i(TAG, purchase.getSkuDetail().getOriginalJson());
        } else {
            LogUtil.w(TAG, "sendStone: purchase.getSkuDetail() is null");
        }
        LogUtil.i(TAG, "sendStone: " + purchase.getOriginalJson());

        // Both outcomes hide the spinner before reporting.
        EfunHttpRequestCallback<SendStoneResponse> sendStoneCallback = new EfunHttpRequestCallback<SendStoneResponse>() {
            @Override
            public void onFailed(String error) {
                hideLoading();
                LogUtil.i(TAG, "sendStoneError: " + error);
                payFail(error);
            }

            @Override
            public void onSuccess(SendStoneResponse sendStoneResult) {
                hideLoading();
                LogUtil.i(TAG, "sendStoneResult: Called!");
                if (sendStoneResult == null) {
                    payFail("Send Stone Response is Null");
                    return;
                }

                // Codes "1000" and "1015" both take the success path; any other code ends in
                // payFail with the server's message.
                if ("1000".equals(sendStoneResult.getCode()) || "1015".equals(sendStoneResult.getCode())) {
                    // Only consume when the pending purchase is still the one that was sent
                    if (mPurchase != null && mPurchase.getSku().equals(purchase.getSku())) {

                        // Price and currency come from the reply's price and currency, then from
                        // its usd value with "USD", then from the purchase itself. Example: price
                        // "" with usd "4.99" gives "4.99 USD"; if usd is also empty, the price is
                        // still empty, so both values are taken from the purchase.
                        String price = null;
                        String currency = null;
                        SendStoneResponse.DataBean dataBean = sendStoneResult.getData();
                        if (dataBean != null) {
                            price = dataBean.getPrice();
                            currency = dataBean.getCurrency();
                            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(currency)) {
                                price = dataBean.getUsd();
                                currency = "USD";
                            }
                        }
                        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(currency)) {
                            price = purchase.getPrice();
                            currency = purchase.getPriceCurrencyCode();
                        }

                        // Copied into finals so the consume callback can capture them.
                        final String finalPrice = price;
                        final String finalCurrency = currency;

                        // This consumes mPurchase; the sku, price and currency of the purchase that
                        // was sent go to the log. When the sku check fails, neither paySuccess nor
                        // payFail is called.
                        BillingProxy.consume(BaseBilling.this, mPurchase, new BillingContract.ConsumeCallback() {
                            @Override
                            public void result(String purchaseToken) {
                                LogUtil.i(TAG, "paySuccess: " + purchase.getSku() + " " + finalPrice + " " + finalCurrency);
                                paySuccess();
                            }

                        });
                    }
                } else {
                    payFail(sendStoneResult.getMessage());
                }
            }
        };
        GoogleOrder.sendStone(BaseBilling.this, getPayEntity(), purchase, sendStoneCallback);
    }

    /**
     * May return null; startPurchase and createOrderResult check for that before using it.
     */
    protected abstract PayEntity getPayEntity();

    /**
     * Always returns true.
     */
    public boolean hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate: Called!");
        // The activity's whole view is a frame holding one centred spinner, hidden until onResume.
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);

        mProgressBar = new ProgressBar(this);
        mProgressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(mProgressBar, layoutParams);

        LogUtil.i(TAG, "onCreate: init !");
        // Sets the billing status before any billing call; BillingProxy.isAvailable would
        // otherwise run init on first use.
        BillingProxy.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy: Called!");
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is shown on every resume, including a return from the billing screen.
        showLoading();
    }

    protected abstract void payFail(String message);

    protected abstract void paySuccess();

    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for subclasses. It needs an entity with a non-empty product id; otherwise it
     * calls payFail without contacting the server.
     */
    protected void startPurchase() {

        final PayEntity payEntity = getPayEntity();
        if (payEntity == null || TextUtils.isEmpty(payEntity.getProductId())) {
            LogUtil.w(TAG, "Billing Entity is null or key param is empty!");
            payFail("Empty Param Error");
            return;
        }
        //创建订单
        GoogleOrder.createOrder(this, payEntity, new EfunHttpRequestCallback<EfunOrder>() {
            @Override
            public void onFailed(String error) {
                LogUtil.w(TAG, "createOrder onFailed: " + error);
                // An empty error from the order request is replaced by a fixed message.
                if (TextUtils.isEmpty(error)) {
                    payFail("create orderId error");
                } else {
                    payFail(error);
                }
            }

            @Override
            public void onSuccess(EfunOrder order) {
                createOrderResult(order);
            }
        });
    }

    /**
     * Null or empty messages show no toast.
     */
    public void toast(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
