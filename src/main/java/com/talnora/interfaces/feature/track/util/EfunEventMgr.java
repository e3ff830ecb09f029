package com.talnora.interfaces.feature.track.util;

import android.app.Activity;
import android.os.Bundle;

import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.util.LogUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

/**
 * The older facade's event tracking: the game's events go to Firebase analytics (FirebaseProxy)
 * with the user, role and server as parameters beside the event's extra data; the role's
 * entering and leaving the game goes to the log.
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
        Bundle bundle = entity.getExtraData() == null ? new Bundle() : new Bundle(entity.getExtraData());
        bundle.putString("userId", entity.getUserId());
        bundle.putString("serverCode", entity.getServerCode());
        bundle.putString("serverName", entity.getServerName());
        bundle.putString("roleId", entity.getRoleId());
        bundle.putString("roleName", entity.getRoleName());
        bundle.putString("roleLevel", entity.getRoleLevel());
        FirebaseProxy.logEvent(activity, entity.getEventName(), bundle);
    }
}
