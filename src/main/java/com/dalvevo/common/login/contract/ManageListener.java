/*
 * Listener with two callbacks that take no arguments, one for logout and one for finish.
 */
package com.dalvevo.common.login.contract;

public interface ManageListener {
    void onLogout();
    void onFinish();
}
