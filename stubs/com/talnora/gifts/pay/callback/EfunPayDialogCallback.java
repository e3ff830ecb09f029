package com.talnora.gifts.pay.callback;

/**
 * Stand-in for the SDK's KR gift module (com.talnora.gifts, not part of this program): the end of
 * its pay dialog, go on to pay or cancelled.
 */
public interface EfunPayDialogCallback {
    void onSuccess();

    void onCancle();
}
