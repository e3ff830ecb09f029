package com.dalvevo.common.track;

import android.os.Bundle;

/**
 * 打点事件：事件名、发送渠道、用户与角色信息、自定义参数。
 */
public class EventEntity {

    /**
     * Firebase Analytics, the tracker this SDK carries. The channel is a set of bits, one a
     * tracker; bits of trackers other builds carry are ignored here.
     */
    public static final int CHANNEL_FIREBASE = 1;
    /**
     * Every tracker: the channel when none is given.
     */
    public static final int CHANNEL_ALL = 15;

    private final String eventName;
    private int trackChannel = CHANNEL_ALL;
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private Bundle params;

    private EventEntity(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public int getTrackChannel() {
        return trackChannel;
    }

    /**
     * The custom params with the user and role keys (userId, serverCode, serverName, roleId,
     * roleName, roleLevel) that are set.
     */
    public Bundle toBundle() {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        put(bundle, "userId", userId);
        put(bundle, "serverCode", serverCode);
        put(bundle, "serverName", serverName);
        put(bundle, "roleId", roleId);
        put(bundle, "roleName", roleName);
        put(bundle, "roleLevel", roleLevel);
        return bundle;
    }

    private static void put(Bundle bundle, String key, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }

    public static class Builder {

        private final EventEntity entity;

        public Builder(String eventName) {
            entity = new EventEntity(eventName);
        }

        public EventEntity build() {
            return entity;
        }

        public Builder setParams(Bundle params) {
            entity.params = params;
            return this;
        }

        public Builder setRoleInfo(String roleId, String roleName, String roleLevel) {
            entity.roleId = roleId;
            entity.roleName = roleName;
            entity.roleLevel = roleLevel;
            return this;
        }

        public Builder setServerInfo(String serverCode, String serverName) {
            entity.serverCode = serverCode;
            entity.serverName = serverName;
            return this;
        }

        public Builder setTrackChannel(int trackChannel) {
            entity.trackChannel = trackChannel;
            return this;
        }

        public Builder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }
    }
}
