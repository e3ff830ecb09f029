package com.talnora.os.sdk.callback;

/**
 * Stand-in for the SDK's regional account module (com.talnora.os.sdk, not part of this program):
 * its member-center read-state listener.
 */
public interface MemberCenterListener {
    void alreadyRead();

    void unread();
}
