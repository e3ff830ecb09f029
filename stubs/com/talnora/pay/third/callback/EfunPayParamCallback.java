package com.talnora.pay.third.callback;

/**
 * Stand-in for the SDK's third-party pay module (com.talnora.pay.third, not part of this
 * program): the end of a pay, and the pay's parameters for the SDK's pay report.
 */
public interface EfunPayParamCallback {
    void payParamCallback(String isOk, String transactionId, String payType);

    void onCancel();

    void onfinishSuccessPay(String code);

    void onfinishfailPay();
}
