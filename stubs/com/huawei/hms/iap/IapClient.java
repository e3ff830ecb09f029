// Stand-in for HMS IAP's com.huawei.hms.iap.IapClient. A billing stand-in: the buyer doesn't pay unless test code
// sets the private sPaid to true, so a purchase fails with the cancelled-order code (60000). A paid purchase is owned
// (kept in memory for this process) until it is consumed; consuming anything else fails. The real purchase screen
// and its activity result are folded into createPurchaseIntent's task.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class IapClient {

    public static final int ORDER_STATE_CANCEL = 60000;

    /**
     * The owned purchases' data, as HMS IAP hands it out.
     */
    private static final List<String> OWNED = new ArrayList<>();
    /** Only test code sets this (by reflection): there is no setter. */
    private static volatile boolean sPaid;

    IapClient() {
    }


    public Task<PurchaseResultInfo> createPurchaseIntent(PurchaseIntentReq req) {
        if (req.getProductId() == null || req.getProductId().isEmpty() || !req.hasValidPriceType()) {
            return Task.forException(new IllegalArgumentException("invalid purchase request"));
        }
        if (!sPaid) {
            return Task.forException(new Exception(ORDER_STATE_CANCEL + ": the order was not paid"));
        }
        String data;
        try {
            data = new JSONObject().put("orderId", UUID.randomUUID().toString()).put("productId", req.getProductId())
                    .put("purchaseToken", UUID.randomUUID().toString()).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("developerPayload", req.getDeveloperPayload()).toString();
        } catch (JSONException e) {
            return Task.forException(e);
        }
        synchronized (OWNED) {
            OWNED.add(data);
        }
        return Task.forResult(new PurchaseResultInfo(data, ""));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        if (!req.hasValidPriceType()) {
            return Task.forException(new IllegalArgumentException("invalid priceType"));
        }
        synchronized (OWNED) {
            return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(OWNED),
                    new ArrayList<>(Collections.nCopies(OWNED.size(), ""))));
        }
    }

    public Task<Void> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (OWNED) {
            for (String data : OWNED) {
                try {
                    if (new JSONObject(data).getString("purchaseToken").equals(req.getPurchaseToken())) {
                        OWNED.remove(data);
                        return Task.forResult(null);
                    }
                } catch (JSONException e) {
                    return Task.forException(e);
                }
            }
        }
        return Task.forException(new Exception("not owned: " + req.getPurchaseToken()));
    }
}
