// Stand-in for the Adjust SDK's com.adjust.sdk.OnEventTrackingFailedListener (adjust-android 4.x).
package com.adjust.sdk;

public interface OnEventTrackingFailedListener {

    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
