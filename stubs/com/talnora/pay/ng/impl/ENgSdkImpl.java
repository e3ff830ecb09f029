package com.talnora.pay.ng.impl;

import android.app.Activity;
import android.util.Log;

import com.talnora.pay.ng.bean.ENgOrderBean;
import com.talnora.pay.third.callback.EfunPayParamCallback;

/**
 * Stand-in for the SDK's Ngan module (com.talnora.pay.ng, not part of this program), whose bank
 * and card pages can't be had here: a pay is never made, it ends unpaid at once.
 */
public class ENgSdkImpl {
    private static final ENgSdkImpl sInstance = new ENgSdkImpl();
    private EfunPayParamCallback mCallback;

    public static ENgSdkImpl getInstance() {
        return sInstance;
    }

    public void setEfunPayParamCallback(EfunPayParamCallback callback) {
        mCallback = callback;
    }

    public void startEfunPay(Activity activity, ENgOrderBean order) {
        Log.i("ENgSdkImpl", order + ": unpaid");
        if (mCallback != null) {
            mCallback.onfinishfailPay();
        }
    }
}
