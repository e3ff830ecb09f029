package com.dalvevo.third.billing;

import com.dalvevo.third.bean.Purchase;
import com.dalvevo.third.bean.SkuDetail;

import java.util.List;

/**
 * What BillingApi reports, on the main thread.
 */
public class BillingCallback {

    public interface ConsumeListener {
        /**
         * @param purchaseToken the consumed purchase's token; null when Google Play refused
         */
        void result(String purchaseToken);
    }

    public interface PurListener {
        /**
         * @param code    Google Play's response code as text ("1" when the user cancelled)
         * @param message "USER_CANCELED" when the user cancelled, else Google Play's message
         */
        void fail(String code, String message);

        void result(List<Purchase> purchases);
    }

    public interface SkuListener {
        void result(List<SkuDetail> skuDetails);

        void fail(String message);
    }
}
