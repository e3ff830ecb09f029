/*
 * Wraps the one callback that the in-app review reports its result to; no other data is passed.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunReviewCallback;

/**
 * Parameters of the in-app review (IEfunPlay.review).
 */
public class EfunReviewEntity {
    private final EfunReviewCallback reviewCallback;

    public EfunReviewEntity(EfunReviewCallback reviewCallback) {
        this.reviewCallback = reviewCallback;
    }

    public EfunReviewCallback getReviewCallback() {
        return reviewCallback;
    }
}
