/*
 * Pairs the email-binding screen with its presenter: the presenter first requests a code for the
 * email, then binds with that code, and reports back through the view.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

public interface BindEmailContract {
    interface View extends BaseView {
        /**
         * The account already has this email bound.
         */
        void emailBinded(String email);

        void emailVerificationCodeSent();

        void emailBindSucceed(String message);
    }

    interface Presenter {
        void getVerificationCode(String account, String password, String email);

        /**
         * verifyCode is the code that getVerificationCode had sent to the email.
         */
        void bind(String account, String password, String email, String verifyCode);
    }
}
