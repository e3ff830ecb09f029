/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which can't be had here:
 * only the members the SDK's billing wrapper calls. See BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
