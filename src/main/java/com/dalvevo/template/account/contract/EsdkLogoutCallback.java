/*
 * Read from the global callback entity and called by AccountTemplate after it clears the login
 * state.
 */
package com.dalvevo.template.account.contract;

/**
 * 登出回调：游戏登出或在SDK页面内登出后调用。
 */
public interface EsdkLogoutCallback {

    void onLogout();
}
