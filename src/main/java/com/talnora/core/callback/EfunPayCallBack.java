/*
 * Receives a pay's outcome, success or failure, each with a Bundle.
 */
package com.talnora.core.callback;

import android.os.Bundle;

/**
 * End of EfunSDK.efunPay.
 */
public interface EfunPayCallBack {
    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);
}
