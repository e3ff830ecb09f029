// Stand-in for the Adjust SDK's com.adjust.sdk.AdjustEventSuccess (adjust-android 4.x).
package com.adjust.sdk;

/**
 * Unlike Adjust's class, holds no message, timestamp or jsonResponse.
 */
public class AdjustEventSuccess {

    public final String eventToken;
    public final String adid;

    AdjustEventSuccess(String eventToken, String adid) {
        this.eventToken = eventToken;
        this.adid = adid;
    }

    @Override
    public String toString() {
        return "Event Success eventToken:" + eventToken + " adid:" + adid;
    }
}
