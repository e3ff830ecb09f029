package com.talnora.googlepay.plug.callback;

/**
 * What a Google pay plugin (EfunPayEntity's) reports: it is being downloaded or installed, the
 * game's own billing is to be used, or the plugin's purchase ended with its order and result.
 */
public interface GooglePurchPlugCallBack {
    void downloading();

    void installing();

    void nativePurch();

    void finishedPurch(String efunOrderId, int payResult);
}
