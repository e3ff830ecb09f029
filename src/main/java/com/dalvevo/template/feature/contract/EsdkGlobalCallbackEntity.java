/*
 * Lazily created process-wide holder for the game's exit and logout callbacks. A caller fills it
 * through the setters and passes it to FeatureTemplate.setGlobalCallback. Other code can read the
 * stored callbacks back through the getters, and each getter returns null until its setter has
 * been called.
 */
package com.dalvevo.template.feature.contract;

import com.dalvevo.template.account.contract.EsdkLogoutCallback;
import com.dalvevo.template.feature.exit.EsdkExitGameCallback;

public class EsdkGlobalCallbackEntity {

    /**
     * Created on the first getInstance call and then reused. The private constructor keeps other
     * code from making a second instance.
     */
    private static EsdkGlobalCallbackEntity instance;

    private EsdkExitGameCallback exitGameCallback;
    private EsdkLogoutCallback logoutCallback;

    private EsdkGlobalCallbackEntity() {
    }

    public static EsdkGlobalCallbackEntity getInstance() {
        if (instance == null) {
            instance = new EsdkGlobalCallbackEntity();
        }
        return instance;
    }

    public EsdkExitGameCallback getExitGameCallback() {
        return exitGameCallback;
    }

    public EsdkLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    /**
     * 设置退出回调
     *
     * @param exitGameCallback (必填)
     */
    public void setExitGameCallback(EsdkExitGameCallback exitGameCallback) {
        this.exitGameCallback = exitGameCallback;
    }

    /**
     * 设置登出回调
     *
     * @param logoutCallback (必填)
     */
    public void setLogoutCallback(EsdkLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }
}
