package com.talnora.interfaces.feature.track.util;

import android.app.Activity;

import com.dalvevo.util.LogUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

/**
 * The older facade's event tracking: the game's events and the role's entering and leaving the
 * game. No analytics module is in this build, so the events go to the log.
 */
public class EfunEventMgr {
    private static final String TAG = "EfunEventMgr";

    /**
     * @param online true when the role entered the game, false when it left (logout)
     */
    public static void roleEvent(Activity activity, boolean online) {
        LogUtil.i(TAG, "role " + (online ? "online" : "offline"));
    }

    public static void trackEvent(Activity activity, EfunTrackingEventEntity entity) {
        if (entity == null) {
            LogUtil.w(TAG, "trackEvent: no event");
            return;
        }
        LogUtil.i(TAG, "event " + entity.getEventName() + " user " + entity.getUserId() + " server "
                + entity.getServerCode() + " role " + entity.getRoleId() + " " + entity.getExtraData());
    }
}
