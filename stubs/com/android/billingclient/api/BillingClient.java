/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which can't be had here:
 * only the members the SDK's billing wrapper calls. It answers unpaid: a purchase flow ends in
 * USER_CANCELED unless test code sets the private sPaid to true. Products come from the small list
 * below; purchases made are owned (kept in memory for this process) until consumed. Listeners are
 * answered on the main thread, as Google Play does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /**
     * The products on sale: id, title, price text, price in micros, currency.
     */
    private static final String[][] PRODUCTS = {
            {"esdk.tw.gem60", "60 gems", "NT$30.00", "30000000", "TWD"},
            {"esdk.tw.gem330", "330 gems", "NT$150.00", "150000000", "TWD"},
            {"esdk.tw.gem1280", "1280 gems", "NT$590.00", "590000000", "TWD"},
    };
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);
    /** Only test code sets this (by reflection): there is no setter. */
    private static volatile boolean sPaid;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in Play Billing it turns on pending purchases, which build()
         * requires.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener or without pending purchases enabled, whereas Play
         * Billing's build() throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ready at once and always answers OK, unlike Play Billing, which is ready only after binding
     * to Google Play and can report a setup failure.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        // Only the three fixed products can be found, whereas the real client asks Google Play.
        for (String[] product : PRODUCTS) {
            if (params.skus.contains(product[0]) && SkuType.INAPP.equals(params.skuType)) {
                try {
                    details.add(new SkuDetails(new JSONObject().put("productId", product[0]).put("type", SkuType.INAPP)
                            .put("title", product[1]).put("description", product[1]).put("price", product[2])
                            .put("price_amount_micros", Long.parseLong(product[3])).put("price_currency_code", product[4]).toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        final BillingResult result = answer();
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result, result.getResponseCode() == BillingResponseCode.OK ? details : null);
            }
        });
    }

    /**
     * Stands for Google Play's purchase screen: the purchase is made when the stand-in is set paid,
     * else the user cancels. The outcome comes to the client's PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return answer();
        }
        final String sku = params.skuDetails.getSku();
        synchronized (OWNED) {
            for (Purchase owned : OWNED) {
                if (owned.getSku().equals(sku)) {
                    return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                }
            }
        }
        final List<Purchase> purchases = new ArrayList<>();
        BillingResult outcome = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled.");
        if (sPaid) {
            try {
                long order = NEXT_ORDER.getAndIncrement();
                purchases.add(new Purchase(new JSONObject().put("orderId", String.format("GPA.0000-0000-0000-%05d", order))
                        .put("packageName", context.getPackageName()).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString()).put("quantity", 1)
                        .put("obfuscatedAccountId", params.obfuscatedAccountId)
                        .put("obfuscatedProfileId", params.obfuscatedProfileId)
                        .put("acknowledged", false).toString(), ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            synchronized (OWNED) {
                OWNED.addAll(purchases);
            }
            outcome = new BillingResult(BillingResponseCode.OK, "");
        }
        final BillingResult result = outcome;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * skuType is ignored here, unlike Play Billing, which returns only purchases of the asked
     * type.
     */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        final BillingResult result = answer();
        final List<Purchase> purchases;
        synchronized (OWNED) {
            purchases = new ArrayList<>(OWNED);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result, purchases);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        BillingResult outcome = answer();
        if (outcome.getResponseCode() == BillingResponseCode.OK) {
            outcome = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
            synchronized (OWNED) {
                for (Purchase owned : OWNED) {
                    if (owned.getPurchaseToken().equals(params.purchaseToken)) {
                        OWNED.remove(owned);
                        outcome = new BillingResult(BillingResponseCode.OK, "");
                        break;
                    }
                }
            }
        }
        final BillingResult result = outcome;
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    private BillingResult answer() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }
}
