/*
 * Contract for setting a phone account's password. The presenter requests a code and then submits
 * the phone, code and new password; success returns a LoginResultBean.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

public interface PhoneSetPasswordContract {
    interface View extends BaseView{
        void sendCodeSuccess();
        void setPasswordSucceed(LoginResultBean bean);
    }
    interface Presenter  {
        void showPhoneCode(String phone);
        void setPhonePassword(String phone,String code,String password);

    }
}
