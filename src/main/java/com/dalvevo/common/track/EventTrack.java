/*
 * Sends an event to each tracker its channel names; Firebase is the only one here.
 */
package com.dalvevo.common.track;

import android.content.Context;

import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.util.LogUtil;

/**
 * 打点：把事件发给它的渠道所含的追踪器。
 */
public class EventTrack {

    private static final String TAG = "EventTrack";

    public static void track(Context context, EventEntity entity) {
        LogUtil.i(TAG, "track: " + entity.getEventName() + ", channel " + entity.getTrackChannel());
        // The Firebase bit is 1, so channel 15 or 1 sends the event and channel 2 does not.
        if ((entity.getTrackChannel() & EventEntity.CHANNEL_FIREBASE) != 0) {
            FirebaseProxy.logEvent(context, entity.getEventName(), entity.toBundle());
        }
    }
}
