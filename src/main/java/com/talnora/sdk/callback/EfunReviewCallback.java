package com.talnora.sdk.callback;

/**
 * Called once the in-app review flow has ended (Play never tells whether a review was left).
 */
public interface EfunReviewCallback {
    void complete();
}
