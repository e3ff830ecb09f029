// Stand-in for the Adjust SDK's com.adjust.sdk.OnEventTrackingSucceededListener (adjust-android 4.x).
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {

    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
