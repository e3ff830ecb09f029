package com.talnora.os.jp.callback;

/**
 * Stand-in for the SDK's JP module (com.talnora.os.jp, not part of this program): end of a
 * social account bind.
 */
public interface EfunBindCallback {
    void onSuccess(String userId, String email);

    void onFailed();
}
