/*
 * Contract for phone login. The presenter logs in or registers with a phone number plus a captcha
 * and its key, fetches captchas and requests phone codes. The view hears about success, sent
 * codes, captcha prompts, captcha image bytes and warnings.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

import java.util.Map;

public interface PhoneLoginContract {
    interface View extends BaseView{

        void loginSucceed(LoginResultBean bean);
        void sendCodeSuccess();
        void showCaptcha();
        void loadCaptcha(byte[] bits);
        void showBehavior(String message);
    }

    interface Presenter  {

        void login(String phone, String password, String captcha, String captchaKey, Map<String, String> extParams);
        void register(String phone, String code, String captcha, String captchaKey, Map<String, String> extParams);
        void getCaptcha (String phone);
        /**
         * Takes the country code apart from the number, unlike showPhoneCode in the other phone
         * contracts.
         */
        void showPhoneCode(String countryCode, String phone, String password);
    }
}
