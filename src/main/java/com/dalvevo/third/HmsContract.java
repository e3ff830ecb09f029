/*
 * Callback interfaces for HmsProxy: a HUAWEI ID user or a failure message, purchase lists or a
 * failure message, and a boolean consume outcome.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.HmsPurchase;
import com.dalvevo.third.bean.HmsUser;

import java.util.List;

/**
 * Callbacks of HmsProxy.
 */
public class HmsContract {

    public interface LoginCallback {
        void onSuccess(HmsUser user);

        void onFailure(String message);
    }

    public interface PurchaseCallback {
        void onSuccess(List<HmsPurchase> purchases);

        void onFailure(String message);
    }

    public interface ConsumeCallback {
        void onResult(boolean isSuccess);
    }
}
