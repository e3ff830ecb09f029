// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Callback (twitter-core).
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(T result);

    public abstract void failure(TwitterException exception);
}
