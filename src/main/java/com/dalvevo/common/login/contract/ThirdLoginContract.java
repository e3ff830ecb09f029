/*
 * Contract for third-party and Facebook login with captcha support. Each login kind has a longer
 * form with tokens and a shorter form. The view gets a LoginResultBean, a failure message, a
 * warning or a request to show the captcha.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

import java.util.Map;

public interface ThirdLoginContract {
    interface View extends BaseView{

        void loginSucceed(LoginResultBean bean);
        void loginFailed(String message);
        void showBehavior(String message);//显示警告
        void showCaptcha();
    }

    interface Presenter  {

        void thirdLogin(String thirdName, String thirdId,  String accessToken,
                        String captcha, String captchaToken, Map<String, String> extParams);

        void thirdLogin(String thirdName, String thirdId, Map<String, String> extParams);

        void facebookLogin(String userID,String authCode, String accessToken,String apps, String captcha,
                           Map<String,String> extParams);

        void facebookLogin(String accessToken, String apps, String username,Map<String,String> extParams);
    }
}
