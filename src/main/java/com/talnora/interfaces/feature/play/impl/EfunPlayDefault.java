/*
 * Passes in-app review requests to GoogleProxy and relays completion to the game's optional
 * EfunReviewCallback; init does no setup.
 */
package com.talnora.interfaces.feature.play.impl;

import android.app.Activity;

import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.feature.play.IEfunPlay;
import com.talnora.sdk.callback.EfunReviewCallback;
import com.talnora.sdk.entrance.entity.EfunReviewEntity;

public class EfunPlayDefault extends EfunBaseDelegate implements IEfunPlay {

	/**
	 * No setup is done, so review does not rely on init having run.
	 */
	@Override
	public void init(Activity activity) {

	}


    @Override
    public void review(Activity activity,EfunReviewEntity entity) {
		// The game callback is optional. Without one, the completion from GoogleProxy is
		// ignored.
		final EfunReviewCallback callback=entity.getReviewCallback();
		GoogleProxy.review(activity, new GoogleContract.ReviewCallback() {
            @Override
            public void onComplete() {
                if (callback!=null){
                    callback.complete();
                }
            }
        });
    }
}
