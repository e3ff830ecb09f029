package com.dalvevo.tw.login.helper;

/**
 * Delete tap on a row of the recent accounts list, with the row's position.
 */
public interface OnAccountDeleteListener {
    void onItemDelete(int position);
}
