package com.talnora.krui.async;

import android.app.Activity;

/**
 * Stand-in for the SDK's KR UI module (com.talnora.krui, not part of this program): the read
 * state of the community's notices. There is no community here, so nothing is new.
 */
public abstract class JifenGetNoticeState {

    public JifenGetNoticeState(Activity activity) {
    }

    public void noticeState(boolean hasNew, int bbsCount, int messageCount, int gameRound) {
    }

    public void startGetNoticeState() {
        noticeState(false, 0, 0, 0);
    }
}
