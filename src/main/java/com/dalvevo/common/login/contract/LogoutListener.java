/*
 * Told after a logout completes; nothing is passed along.
 */
package com.dalvevo.common.login.contract;

public interface LogoutListener {
    void afterLogout();
}
