package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

public interface BindPhoneContract {
    interface View extends BaseView {
        /**
         * The account already has this phone bound.
         */
        void phoneBound(String phone);

        /**
         * The phone is bound to another account.
         */
        void otherAccountBound(String phone);

        void phoneVerificationCodeSent();

        void phoneBindSucceed(String message);
    }

    interface Presenter {
        void getVerificationCode(String account, String password, String phone);

        void bind(String account, String password, String phone, String code);
    }
}
