/*
 * Contract for binding a third-party identity to an existing account. On success the view gets
 * uid, username and session token as separate strings rather than a LoginResultBean.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

/**
 * @ClassName: ThirdBindContract
 * @Description: 绑定接口
 */
public interface ThirdBindContract {
    interface View extends BaseView{
        void bindSucceed(String uid, String username, String sessionToken);
    }

    interface Presenter  {
        void bind(String thirdName, String thirdId, String account, String password, String code, String sendCodeToken, String currentCaptcha);
    }
}
