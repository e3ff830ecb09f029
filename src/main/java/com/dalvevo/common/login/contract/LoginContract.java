/*
 * Contract for the main account screen. The presenter handles login with captcha, two registration
 * forms, captcha fetching and undoing an account cancellation. The view gets results, warnings,
 * captcha image bytes and cancellation notices.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

import java.util.Map;

public interface LoginContract {

    interface View extends BaseView{

        void loginSucceed(LoginResultBean bean);
        void loginFailed(String message);
        void showBehavior(String message);//显示警告
        void showCaptcha();
        void loadCaptcha(byte[] bits);
        /**
         * Hands the view the tokens it needs to offer undoing the cancellation; the undo token
         * matches what Presenter.undoCancel accepts.
         */
        void accountCancel(String message,String sessionToken,String undoCancelToken);

    }

    interface Presenter  {

        void login(String username, String password, String captcha, String captchaToken, Map<String, String> extParams);

        void register(String username, String password, String email,String phoneNme, String code, String sendCodeToken, Map<String, String> extParams);

        void register(String username, String password, String email, Map<String, String> extParams);

        void getCaptcha (String username);

        void undoCancel(String undoCancelToken);

    }

}
