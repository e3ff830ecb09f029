// Stand-in for Play In-App Review's com.google.android.play.core.review.ReviewManagerFactory (review library).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
