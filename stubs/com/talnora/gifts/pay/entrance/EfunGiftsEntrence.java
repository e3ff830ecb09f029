package com.talnora.gifts.pay.entrance;

import android.app.Activity;
import android.util.Log;

import com.talnora.gifts.pay.callback.EfunPayDialogCallback;

/**
 * Stand-in for the SDK's KR gift module (com.talnora.gifts, not part of this program): its pay
 * dialog offers the gifts that go with a product before the pay; there is no gift data here, so
 * the dialog is passed and the pay goes on at once.
 */
public class EfunGiftsEntrence {
    private static final EfunGiftsEntrence sEntrence = new EfunGiftsEntrence();

    public static EfunGiftsEntrence getEntrence() {
        return sEntrence;
    }

    public void efunStarPayDialog(Activity activity, String productId, int roleLevel, int vipLevel,
                                  EfunPayDialogCallback callback, int style) {
        Log.i("EfunGiftsEntrence", "no gifts for " + productId + " (level " + roleLevel + ")");
        callback.onSuccess();
    }
}
