package com.talnora.service.callback;

import com.dalvevo.common.login.bean.LoginResultBean;

/**
 * End of EfunSDK.efunLogin: the login, or the user backing out of the login screens.
 */
public interface OnLoginCallback {
    void onSuccess(LoginResultBean loginResultEntity);

    void onBackPressed();
}
