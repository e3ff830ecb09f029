package com.talnora.interfaces.feature.play;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunReviewEntity;

/**
 * The Play store features of the older facade: the in-app review.
 */
public interface IEfunPlay {
    void init(Activity activity);

    void review(Activity activity, EfunReviewEntity entity);
}
