package com.talnora.os.jp.callback;

import java.util.ArrayList;

/**
 * Stand-in for the SDK's JP module (com.talnora.os.jp, not part of this program): the third
 * platforms the user is bound to.
 */
public interface EfunCheckHasBoundCallback {
    void onCheckFinished(String userId, ArrayList<String> platforms);

    void onCheckFailed(String message);
}
