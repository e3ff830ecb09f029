/*
 * Holds the login callback; EfunSDK hands the whole entity to the login implementation's login
 * method.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.service.callback.OnLoginCallback;

/**
 * Parameters of EfunSDK.efunLogin.
 */
public class EfunLoginEntity {
    private final OnLoginCallback eLoginCallback;
    private boolean autoLogin;

    /**
     * The callback is stored as given, null included.
     */
    public EfunLoginEntity(OnLoginCallback eLoginCallback) {
        this.eLoginCallback = eLoginCallback;
    }

    public OnLoginCallback geteLoginCallback() {
        return eLoginCallback;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
