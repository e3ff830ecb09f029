/*
 * Links the change-password screen to its presenter; ChangePassPresenter calls changeSucceed only
 * when the server answers e1000.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

public interface ChangePasswordContract {
    interface View extends BaseView {
        /**
         * password is the new one.
         */
        void changeSucceed(String account, String password);
    }

    interface Presenter {
        void change(String account, String oldPassword, String newPassword);
    }
}
