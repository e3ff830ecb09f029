// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.LoadAdError (play-services-ads).
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
