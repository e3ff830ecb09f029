// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter (twitter-core): keeps the app's consumer key and
// secret; sign-in needs both.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    private static String consumerKey;
    private static String consumerSecret;

    public static void initialize(Context context, String key, String secret) {
        consumerKey = key;
        consumerSecret = secret;
    }

    public static boolean isInitialized() {
        return consumerKey != null && !consumerKey.isEmpty() && consumerSecret != null && !consumerSecret.isEmpty();
    }
}
