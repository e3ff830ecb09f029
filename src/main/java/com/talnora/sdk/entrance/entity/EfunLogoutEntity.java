/*
 * Holds the listener that EfunSDK passes, inside this entity, to the login implementation's logout
 * call.
 */
package com.talnora.sdk.entrance.entity;

import com.dalvevo.common.login.contract.LogoutListener;

/**
 * Parameters of EfunSDK.efunLogout.
 */
public class EfunLogoutEntity {
    private final LogoutListener efunLogoutCallBack;

    public EfunLogoutEntity(LogoutListener efunLogoutCallBack) {
        this.efunLogoutCallBack = efunLogoutCallBack;
    }

    public LogoutListener getEfunLogoutCallBack() {
        return efunLogoutCallBack;
    }
}
