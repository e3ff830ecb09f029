/*
 * Implements the game-facing pay interface on Google Play billing. pay first checks whether the
 * entity carries a plug-in purchaser, and otherwise picks a route from the configured market code.
 * The KR route may first show a gifts pay dialog, the JP route first waits on a purchase-limit
 * check, and the HT and default routes go straight on. When a route proceeds it ends in
 * startPayActivity, while the plug-in route can also finish the purchase itself. Promo check and
 * consume go through GooglePromo, product details through BillingProxy, and every result goes back
 * through callbacks held on the entity.
 */
package com.talnora.interfaces.feature.pay.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalvevo.third.BillingContract;
import com.dalvevo.third.BillingProxy;
import com.dalvevo.third.bean.Purchase;
import com.dalvevo.third.bean.SkuDetail;
import com.dalvevo.tw.pay.BillingActivity;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.talnora.gifts.pay.callback.EfunPayDialogCallback;
import com.talnora.gifts.pay.entrance.EfunGiftsEntrence;
import com.talnora.googlepay.bean.PromoType;
import com.talnora.googlepay.callback.CheckPromoCallback;
import com.talnora.googlepay.callback.ConsumePromoCallback;
import com.talnora.googlepay.callback.PurchaseCallback;
import com.talnora.googlepay.plug.callback.GooglePurchPlugCallBack;
import com.talnora.googlepay.purchase.GooglePromo;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.pay.EfunPayUtil;
import com.talnora.interfaces.feature.pay.IEfunPay;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.os.extra.IGoolgePruch;
import com.talnora.os.jp.callback.EfunPurchaseLimitCallback;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EfunPayGoogle extends EfunBaseProduct implements IEfunPay {

    /**
     * The body is empty, so a caller of this method gets no callback at all.
     */
    @Override
    @Deprecated
    public void checkPayOrderPurchase(Activity activity,
                                      EfunCheckPayOrdersEntity entity) {
    }

    @Override
    public void checkPromoProductPurchase(Activity activity, EfunCheckPromoOrdersEntity entity) {
        // Both promo methods stop with a RuntimeException before any billing work when the
        // configured game code is null or empty, since TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(ConfigUtil.getGameCode(activity))) {
            throw new RuntimeException("请先配置好gamecode");
        }
        // The promo type enum reaches GooglePromo as its name() string, not as the enum itself.
        GooglePromo.check(activity, entity.getPromoType().name(), new PurchaseCallback.CheckCallback() {


            @Override
            public void onResult(List<Purchase> purList) {


                // purs holds only the SKUs and is never null, so the game gets an empty list
                // rather than null when nothing is found.
                List<String> purs = new ArrayList<>();
                CheckPromoCallback.CheckPromoResult checkPromoResult;
                // A null list and an empty list both map to no_order. For example, two purchases
                // give query_success with their two SKUs in list order.
                if (purList != null && purList.size() > 0) {
                    checkPromoResult = CheckPromoCallback.CheckPromoResult.query_success;
                    for (Purchase pur : purList) {
                        purs.add(pur.getSku());
                    }

                } else {
                    checkPromoResult = CheckPromoCallback.CheckPromoResult.no_order;
                }
                // When no check callback is set, the result is dropped without any log.
                if (entity.getCheckPromoItemCallback() != null)
                    entity.getCheckPromoItemCallback().onCheckFinish(checkPromoResult, purs);
            }
        });
    }

    @Override
    public void consumePromoProductPurchase(final Activity activity, final EfunConsumePromoOrdersEntity entity) {
        if (TextUtils.isEmpty(ConfigUtil.getGameCode(activity))) {
            throw new RuntimeException("请先配置好gamecode");
        }
        // Besides the promo type name, consume is given the user, server and role ids from the
        // entity, and it answers through onFail or onSuccess.
        GooglePromo.consume(activity, entity.getPromoType().name(), entity.getUserId(), entity.getServerCode(), entity.getRoleId(), new PurchaseCallback.ConsumeCallback() {
            @Override
            public void onFail(String errorMsg) {
                // Failure reports consume_failed with a null second argument, and errorMsg is not
                // passed on to the game.
                if (entity.getConsumePromoItemCallback() != null)
                    entity.getConsumePromoItemCallback().onConsumeFinish(ConsumePromoCallback.ConsumePromoResult.consume_failed, null);
            }

            @Override
            public void onSuccess() {
                // Only a pre-registration promo sends the tracking event, and it is sent before
                // the game's callback hears of the success.
                if (PromoType.PRE_REGISTRATION.equals(entity.getPromoType())) {
                    EfunTrackingEventEntity trackingEventEntity = new EfunTrackingEventEntity.TrackingEventBuilder("perRegistered")//事件名字
                            .setUserId(entity.getUserId())// 用户ID
                            .setRoleInfo(entity.getRoleId(), entity.getRoleName(), entity.getRoleLevel())// 角色信息
                            .setServerInfo(entity.getServerCode(), entity.getServerName())// 服务器信息
                            .build();
                    EfunEventMgr.trackEvent(activity, trackingEventEntity);// 请求接口
                }
                if (entity.getConsumePromoItemCallback() != null)
                    entity.getConsumePromoItemCallback().onConsumeFinish(ConsumePromoCallback.ConsumePromoResult.consume_success, null);
            }
        });

    }

    @Override
    public void efunPayProductsInfoWithIDs(Activity activity,
                                           final EfunQueryProductDetailEntity entity) {
        // The entity's product id list goes to BillingProxy unchanged, and the answer comes back
        // on result or fail.
        BillingProxy.querySkuDetails(activity, entity.getProductIds(), new BillingContract.SkuCallback() {

            @Override
            public void result(List<SkuDetail> sku_list) {
                LogUtil.d("查询google储值商品详情成功.");
                if (entity.getCallback() != null) {
                    // The map is built even for a null or empty result, so success always receives
                    // a non-null map. If two details share a SKU, the later one wins.
                    Map<String, SkuDetail> skuDetail_map = new HashMap<String, SkuDetail>();
                    if (sku_list != null && sku_list.size() > 0) {
                        for (SkuDetail info : sku_list) {
                            skuDetail_map.put(info.getSku(), info);
                        }
                    }
                    entity.getCallback().success(skuDetail_map);
                }
            }

            @Override
            public void fail(String error) {
                // The error string from BillingProxy is passed to failed unchanged.
                LogUtil.d("查询google储值商品详情失败!");
                if (entity.getCallback() != null) {
                    entity.getCallback().failed(error);
                }
            }
        });
    }

    @Override
    public void pay(Activity activity, EfunPayEntity entity) {
        // Order matters here: a plug-in purchaser on the entity overrides any market code. Market
        // codes are matched exactly, so for example "kr" falls through to the default branch.
        if (entity.getGoolgePruch() != null) {
            payGooglePruch(activity, entity);
        } else if (EfunConfigUtil.getMarketCodeConfig(activity).equals("KR")) {
            googlePayKR(activity, entity);
        } else if (EfunConfigUtil.getMarketCodeConfig(activity).equals("HT")) {
            googlePayTW(activity, entity);
        } else if ("JP".equals(EfunConfigUtil.getMarketCodeConfig(activity))) {
            googlePayJP(activity, entity);
        } else {
            // Only the default route sets payFrom, taking it from the channel config, before
            // billing starts.
            entity.setPayFrom(EfunConfigUtil.getChannelPayFrom(activity));
            startPayActivity(activity, entity);
        }

    }


    public void payGooglePruch(final Activity activity, final EfunPayEntity entity) {
        // The object stored on the entity must implement IGoolgePruch for this cast to succeed.
        IGoolgePruch iGoolgePruch = (IGoolgePruch) entity.getGoolgePruch();
        // The game code comes from config, and the product, user, role, server, level, name and
        // remark come from the entity. Progress and the outcome come back through the plug-in
        // callback below.
        iGoolgePruch.checkPlugAndPurch(activity, "", ConfigUtil.getGameCode(activity), entity.getProductId(), entity.getUserId(), entity.getRoleId(), entity.getServerCode(), entity.getRoleLevel(), entity.getRoleName(),entity.getRemark(),
                new GooglePurchPlugCallBack() {
                    @Override
                    public void downloading() {
                        // The toast shows only while the plug-in downloads, and installing gives
                        // no feedback.
                        Toast.makeText(activity, "Optimizing the payment. Please wait for a moment.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void installing() {
                    }

                    @Override
                    public void nativePurch() {
                        // When the plug-in chooses native purchase, the flow falls back to the
                        // in-package billing used by the market routes.
                        LogUtil.i("efun", "使用游戏包内储值");
                        startPayActivity(activity, entity);
                    }

                    @Override
                    public void finishedPurch(String efunOrderId, int payResult) {
                        LogUtil.i("efun", "储值完毕 efunOrderId: " + efunOrderId + " purchaseState:" + payResult);
                        // Only a payResult of exactly 100000 counts as success, and any other
                        // value reports failure. The order id is only logged, and both reports
                        // pass null.
                        if (payResult == 100000) {
                            entity.getEfunPayCallBack().onPaySuccess(null);

                        } else {
                            entity.getEfunPayCallBack().onPayFailure(null);

                        }
                    }
                });

    }

    /**
     * The checkout events are sent before the billing activity starts, so they fire even if the
     * purchase is later cancelled. The built BillingActivity takes the pay as its PayEntity and
     * the game's pay callback through its pay().
     */
    private void startPayActivity(Activity activity, EfunPayEntity entity) {
        EfunPayUtil.efunFbLogInitiatedCheckoutEvent(activity, entity.getProductId(), entity.getPayMoney());
        EfunPayUtil.firebaseInitialedCheckout(activity, entity.getProductId(), entity.getPayMoney());
        EfunPayUtil.adjustInitialedCheckoutEvent(activity);

        LogUtil.i("efun", "当前储值接口为google储值，Class为：" + BillingActivity.class);
        BillingActivity.pay(activity, EfunPayUtil.toPayEntity(entity), EfunPayUtil.toPayCallBack(entity.getEfunPayCallBack()));
    }

    // kr储值
    private void googlePayKR(final Activity activity, final EfunPayEntity entity) {
        if (EfunPayUtil.isShowPayDialog(activity)) {
            // The level stays -100 whenever the role level is null, empty or not an integer. For
            // example, "12a" fails parseInt, the exception is logged, and the dialog still opens
            // with -100.
            int mRoleLevel = -100;
            try {
                if (entity.getRoleLevel() != null && !"".equals(entity.getRoleLevel())) {
                    mRoleLevel = Integer.parseInt(entity.getRoleLevel());
                } else {
                    Log.e("efun", "储值接口传入角色等级为空");
                }
            } catch (Exception e) {
                Log.e("efun", "储值接口传入错误角色等级数据:" + e.getMessage());
            } catch (Error e) {
                Log.e("efun", "储值接口传入错误角色等级数据:" + e.getMessage());
            }

            int dialogStyle = -1;
            // dialogStyle is one of two fixed values chosen by the violation flag and is passed as
            // the dialog's last argument.
            if (EfunConfigUtil.isViolation(activity)) {
                dialogStyle = 0xFF000000;
            } else {
                dialogStyle = 0xFFFFFFFF;
            }
            // Billing starts only when the dialog reports onSuccess. Cancel reports a null
            // failure, but only if a game callback is set.
            EfunGiftsEntrence.getEntrence().efunStarPayDialog(activity, entity.getProductId(), mRoleLevel, -1,
                    new EfunPayDialogCallback() {

                        @Override
                        public void onSuccess() {
                            startPayActivity(activity, entity);
                        }

                        @Override
                        public void onCancle() {
                            if (entity.getEfunPayCallBack() != null) {
                                entity.getEfunPayCallBack().onPayFailure(null);
                            }
                        }
                    }, dialogStyle);
        } else {
            // With the dialog turned off in config, KR goes straight to billing, the same as HT.
            startPayActivity(activity, entity);
        }
    }

    // TW储值
    private void googlePayTW(final Activity activity, final EfunPayEntity entity) {
        startPayActivity(activity, entity);


    }

    private void googlePayJP(final Activity activity, final EfunPayEntity entity) {
        // JP billing waits on the purchase-limit check for this product, and cancelPay reports
        // failure instead of starting billing.
        EfunLoginPlatform.checkPurchaseLimit(activity, entity.getProductId(), new EfunPurchaseLimitCallback() {
            @Override
            public void startPay() {
                startPayActivity(activity, entity);
            }

            @Override
            public void cancelPay() {
                if (entity.getEfunPayCallBack() != null) {
                    entity.getEfunPayCallBack().onPayFailure(null);
                }
            }
        });
    }

}
