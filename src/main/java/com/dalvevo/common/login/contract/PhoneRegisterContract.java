/*
 * Contract for a phone flow in which a code is requested and then submitted with a token. A single
 * call either registers or logs in, and one success callback reports the result.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

import java.util.Map;

public interface PhoneRegisterContract {
    interface View extends BaseView{
        void registerOrLoginSucceed(LoginResultBean bean);
        void sendCodeSuccess();
    }

    interface Presenter  {
        void showPhoneCode(String phone);
        void registerOrLogin(String phone, String code, String token, Map<String, String> extParams);
    }
}
