// Stand-in for HMS IAP's com.huawei.hms.iap.IapClient. A billing stand-in: the buyer never pays, so a purchase
// fails with the cancelled-order code (60000), nothing is ever owned, and consuming fails. The real purchase
// screen and its activity result are folded into createPurchaseIntent's task.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import java.util.ArrayList;

public class IapClient {

    public static final int ORDER_STATE_CANCEL = 60000;

    IapClient() {
    }

    public Task<PurchaseResultInfo> createPurchaseIntent(PurchaseIntentReq req) {
        if (req.getProductId() == null || req.getProductId().isEmpty() || !req.hasValidPriceType()) {
            return Task.forException(new IllegalArgumentException("invalid purchase request"));
        }
        return Task.forException(new Exception(ORDER_STATE_CANCEL + ": the order was not paid"));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        if (!req.hasValidPriceType()) {
            return Task.forException(new IllegalArgumentException("invalid priceType"));
        }
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<String>(), new ArrayList<String>()));
    }

    public Task<Void> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return Task.forException(new Exception("not owned: " + req.getPurchaseToken()));
    }
}
