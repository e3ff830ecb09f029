/*
 * Describes one tracked event: a required name, plus optional user, role, server and extra data.
 * Instances come only from the nested builder, because the constructor is private. The builder
 * creates the entity at once and its setters write straight into it. As a result, build returns
 * that same object every time, and a setter called after build still changes it.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

/**
 * One tracked event for EfunSDK.efunTrackEvent, made with the TrackingEventBuilder.
 */
public class EfunTrackingEventEntity {
    private final String eventName;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;
    /**
     * Keeps a reference to the caller's Bundle, not a copy.
     */
    private Bundle extraData;

    private EfunTrackingEventEntity(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    /**
     * Each setter returns the builder, so calls can be chained; if a setter is called twice, the
     * last values win.
     */
    public static class TrackingEventBuilder {
        private final EfunTrackingEventEntity entity;

        public TrackingEventBuilder(String eventName) {
            entity = new EfunTrackingEventEntity(eventName);
        }

        public TrackingEventBuilder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        /**
         * Sets all three role fields together, so passing null for one of them clears it.
         */
        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            entity.roleId = roleId;
            entity.roleName = roleName;
            entity.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            entity.serverCode = serverCode;
            entity.serverName = serverName;
            return this;
        }

        public TrackingEventBuilder setExtraData(Bundle extraData) {
            entity.extraData = extraData;
            return this;
        }

        /**
         * Returns the builder's single instance rather than a new object, so two calls give the
         * same reference.
         */
        public EfunTrackingEventEntity build() {
            return entity;
        }
    }
}
