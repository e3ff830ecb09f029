// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient (twitter-core). The user who
// authorizes is the one the system property standin.twitter.user names, as "numericId,name" (tests set it with
// System.setProperty); without it, or before Twitter.initialize, authorizing fails. Answers at once.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (!Twitter.isInitialized()) {
            callback.failure(new TwitterException("Twitter is not initialized with a consumer key and secret"));
            return;
        }
        String[] user = System.getProperty("standin.twitter.user", "").split(",", -1);
        try {
            long userId = Long.parseLong(user[0].trim());
            callback.success(new TwitterSession(userId, user.length > 1 ? user[1].trim() : "",
                    UUID.randomUUID().toString(), UUID.randomUUID().toString()));
        } catch (NumberFormatException e) {
            callback.failure(new TwitterException("no Twitter user signed in"));
        }
    }
}
