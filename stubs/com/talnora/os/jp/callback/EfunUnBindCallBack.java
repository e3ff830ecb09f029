package com.talnora.os.jp.callback;

/**
 * Stand-in for the SDK's JP module (com.talnora.os.jp, not part of this program): end of an
 * account unbind.
 */
public interface EfunUnBindCallBack {
    void onUnBindFail(String errMsg);

    void onUnbindSuccess(String bindPlatform);
}
