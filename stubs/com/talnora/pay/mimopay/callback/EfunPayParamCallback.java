package com.talnora.pay.mimopay.callback;

/**
 * Stand-in for the SDK's Mimopay module (com.talnora.pay.mimopay, not part of this program): the
 * end of a Mimopay pay, and the pay's parameters for the SDK's pay report.
 */
public interface EfunPayParamCallback {
    void onError();

    void onfinishSuccessPay(String code);

    void onfinishfailPay();

    void payParamCallback(String code, String msg, String platform);
}
