package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.LoginResultBean;

/**
 * The end of the login screens: a login, or the user backing out.
 */
public interface LoginListener {
    void onSuccess(LoginResultBean bean);

    void onCancel();
}
