package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;

public interface ForgotPasswordContract {
    interface View extends BaseView {
        /**
         * The account's bound phone and email, to choose where the code goes.
         */
        void handleBindState(BaseUserInfoResponse response);

        void toastVerificationCode();

        void changeSucceed();
    }

    interface Presenter {
        void emailPhoneMessage(String account);

        /**
         * actionType "email" or "phone": where the code is sent.
         */
        void getVerificationCode(String account, String actionType);

        void changePassword(String account, String password, String verificationCode);
    }
}
