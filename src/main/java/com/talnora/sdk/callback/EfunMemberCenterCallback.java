package com.talnora.sdk.callback;

/**
 * End of the member center: the login implementation's code (TW: 2 logged out, 5 closed) and
 * nothing else so far.
 */
public interface EfunMemberCenterCallback {
    void onProcessFinished(int code, Object args);
}
