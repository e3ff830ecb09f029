/*
 * Carries one bind request through EfunSDK.efunBind, which picks the login's bindPhone or bind
 * method by the binding type. The Builder fills a single instance in place and build returns that
 * same instance, so the type, user id and callback are the only values the Builder can set.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;

/**
 * Parameters of EfunSDK.efunBind, made with the Builder. Role, server, phone and code stay null
 * unless a caller sets them.
 */
public class EfunBindEntity {

    /**
     * Only BIND_PHONE and CHECK_PHONE_BINDING_STATE reach the login's bindPhone; every other
     * value, and a null type, goes to bind.
     */
    public enum EfunBindingType {
        BIND_PHONE, CHECK_PHONE_BINDING_STATE, GET_VERIFY_CODE_BY_PHONE, BIND_PHONE_WITH_CP_UI,
        BIND_THIRD_PLATFORM, CHECK_THIRD_PLATFORM_BIND_STATE
    }

    private EfunBindingType bindingType;
    private EfunBindCallback efunBindCallback;
    private String userId;
    private String roleId;
    private String serverCode;
    private String phone;
    private String verifyCode;

    private EfunBindEntity() {
    }

    public EfunBindingType getBindingType() {
        return bindingType;
    }

    public EfunBindCallback getEfunBindCallback() {
        return efunBindCallback;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Calling a setter after build changes the entity already returned, since no copy is made.
     */
    public static class Builder {
        private final EfunBindEntity entity = new EfunBindEntity();

        public Builder bindType(EfunBindingType bindingType) {
            entity.bindingType = bindingType;
            return this;
        }

        public Builder userId(String userId) {
            entity.userId = userId;
            return this;
        }

        public Builder callback(EfunBindCallback callback) {
            entity.efunBindCallback = callback;
            return this;
        }

        public EfunBindEntity build() {
            return entity;
        }
    }
}
