/*
 * Contract between the auto-login screen and its presenter. The view gets a parsed LoginResultBean
 * on success or a bare failure signal. The presenter offers account, Facebook, generic third-party
 * and phone login, and each forwards an extra-parameter map.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

import java.util.Map;

public interface AutoLoginContract {

    interface View extends BaseView{

        void loginSucceed(LoginResultBean loginResultBean);
        /**
         * Carries no reason. In AutoLoginPresenter a toast is shown just before this call.
         */
        void loginFail();

    }

    interface Presenter  {

        void login(String account, String password, Map<String,String> extParams);

        void facebookLogin(String userID, String unionId, String apps, Map<String,String> extParams);

        void facebookLogin(String userID, String unionId, String apps, String accessToken, Map<String,String> extParams);

        void thirdLogin(String platform, String tid, Map<String,String> extParams);

        void thirdLogin(String platform, String tid, String authCode,String accessToken,Map<String,String> extParams);

        void phoneLogin(String phone, String password, String code, Map<String,String> extParams);

    }

}
