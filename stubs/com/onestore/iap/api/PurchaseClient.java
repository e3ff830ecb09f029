// Stand-in for ONE store IAP's com.onestore.iap.api.PurchaseClient (IAP SDK v5). A billing stand-in: the buyer
// never pays, so a purchase flow ends cancelled, nothing is ever owned, and consuming fails. Calls made while not
// connected (before connect or after terminate) fail as service unavailable. Every call answers at once, so no
// activity result is ever pending.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    public interface PurchaseFlowListener {
        void onSuccess(PurchaseData purchaseData);

        void onError(IapResult result);
    }

    public interface QueryPurchaseListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);

        void onError(IapResult result);
    }

    public interface ConsumeListener {
        void onSuccess(PurchaseData purchaseData);

        void onError(IapResult result);
    }

    private static final IapResult UNAVAILABLE =
            new IapResult(IapResult.RESULT_SERVICE_UNAVAILABLE, "the store service is not connected");

    private ServiceConnectionListener connection;

    public PurchaseClient(Context context, String base64PublicKey) {
    }

    public void connect(ServiceConnectionListener listener) {
        connection = listener;
        listener.onConnected();
    }

    public void terminate() {
        if (connection != null) {
            connection.onDisconnected();
            connection = null;
        }
    }

    public void launchPurchaseFlowAsync(Activity activity, int requestCode, String productId, String productType,
                                        String developerPayload, PurchaseFlowListener listener) {
        if (connection == null) {
            listener.onError(UNAVAILABLE);
            return;
        }
        listener.onError(new IapResult(IapResult.RESULT_USER_CANCELED, "the purchase was not paid"));
    }

    public boolean handlePurchaseData(Intent data) {
        return false;
    }

    public void queryPurchasesAsync(String productType, QueryPurchaseListener listener) {
        if (connection == null) {
            listener.onError(UNAVAILABLE);
            return;
        }
        listener.onSuccess(new ArrayList<PurchaseData>(), productType);
    }

    public void consumeAsync(PurchaseData purchaseData, ConsumeListener listener) {
        if (connection == null) {
            listener.onError(UNAVAILABLE);
            return;
        }
        listener.onError(new IapResult(IapResult.RESULT_ITEM_NOT_OWNED, "item not owned: " + purchaseData.getPurchaseId()));
    }
}
