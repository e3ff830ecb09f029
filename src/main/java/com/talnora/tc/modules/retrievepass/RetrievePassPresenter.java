/*
 * Drives the password-recovery screen. It validates input, then calls LoginService to look up an
 * account's bind state, request a verification code, or change the password with that code, and
 * reports each outcome through the view held in mView. Every entry point and every network
 * callback first checks isViewDetachView(), so a view that has gone away is never touched. A reply
 * counts as success only when its code equals "e1000"; any other code shows the server's message.
 * The presenter keeps no state of its own between calls beyond the inherited view reference.
 */
package com.talnora.tc.modules.retrievepass;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.util.LogUtil;

public class RetrievePassPresenter extends BasePresenter<RetrieveContract.View> implements RetrieveContract.Presenter {
    /**
     * Checks run in a fixed order (account, code, both password fields, length, match) and stop at
     * the first failure, so only one toast appears. For example, an empty account together with
     * mismatched passwords reports only the empty account.
     */
    @Override
    public void changePassword(final String username, final String password, String confirmpass, final String type, final String verificationCode) {
        if (isViewDetachView()) {
            return;
        }
        if (TextUtils.isEmpty(username)) {
            mView.toast(getResourceString("e_twui4_t_account_empty"));
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            mView.toast(getResourceString("e_twui4_t_verify_empty"));
            return;
        }
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmpass)) {
            mView.toast(getResourceString("e_twui4_t_password_empty"));
            return;
        }
        // Length bounds are inclusive: 6 and 18 characters pass, while 5 and 19 fail. confirmpass
        // needs no length check of its own, because the equality test below rejects any value that
        // differs from password.
        if (password.length() < 6 || password.length() > 18) {
            mView.toast(getResourceString("e_twui4_t_password_format"));
            return;
        }
        if (!password.equals(confirmpass)) {
            mView.toast(getResourceString("e_twui4_t_password_equal"));
            return;
        }
        // Loading is shown only after all validation passes. Each callback branch below hides it
        // again unless the view has detached.
        mView.showLoading();
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String now = System.currentTimeMillis() + "";
        String sign = EfunResConfiguration.getAppKey(mView.getAty()) + now + username + verificationCode + password + gameCode + type;
        sign = EfunStringUtil.toMd5(sign, false);
        // The request is asynchronous: changePassword returns at once, and the outcome arrives in
        // exactly one of the three callbacks.
        LoginService.changePasswordByCaptcha(mView.getAty(), username, password, verificationCode, new EfunHttpRequestCallback<EfunBaseEntity>() {
            @Override
            public void onFailed(String err) {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                mView.toast(err);
            }

            @Override
            public void onSuccess(EfunBaseEntity baseEntity) {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                // A null body only clears the spinner; no message is shown.
                if (baseEntity == null) {
                    return;
                }
                // On "e1000" the new credentials are saved locally with the flag true before the
                // view is told. That way the stored account info already holds the new password
                // when changeSucceed runs.
                if ("e1000".equals(baseEntity.getCode())) {
                    DataHelper.saveAccountInfo(mView.getAty(), username, password, true);
                    mView.changeSucceed(username, password);
                } else {
                    mView.toast(baseEntity.getMessage());
                }
            }

            @Override
            public void onCancelled() {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
            }
        });
    }

    /**
     * type selects the delivery route: "0" asks the server to send the code by email, "1" by
     * phone. Both branches use identical callbacks and differ only in the string passed to
     * updatePasswordVerifyCode.
     */
    @Override
    public void getVerificationCode(String account, String type, String channel) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        if ("0".equals(type)) {//use email
            LoginService.updatePasswordVerifyCode(mView.getAty(), account, "email",
                    new EfunHttpRequestCallback<EfunBaseEntity>() {
                        @Override
                        public void onFailed(String err) {
                            if (isViewDetachView()) {
                                return;
                            }
                            mView.hideLoading();
                            mView.toast(err);
                        }

                        @Override
                        public void onSuccess(EfunBaseEntity baseEntity) {
                            if (isViewDetachView()) {
                                return;
                            }
                            mView.hideLoading();
                            if (baseEntity == null) {
                                return;
                            }
                            // Success shows the view's confirmation toast. The reply is not read
                            // beyond its code and message.
                            if ("e1000".equals(baseEntity.getCode())) {
                                mView.toastVerificationCode();
                            } else {
                                mView.toast(baseEntity.getMessage());
                            }
                        }

                        @Override
                        public void onCancelled() {
                            if (isViewDetachView()) {
                                return;
                            }
                            mView.hideLoading();
                        }
                    });
        } else if ("1".equals(type)) {//cellphone
            LoginService.updatePasswordVerifyCode(mView.getAty(), account, "phone",
                    new EfunHttpRequestCallback<EfunBaseEntity>() {
                        @Override
                        public void onFailed(String err) {
                            if (isViewDetachView()) {
                                return;
                            }
                            mView.hideLoading();
                            mView.toast(err);
                        }

                        @Override
                        public void onSuccess(EfunBaseEntity baseEntity) {
                            if (isViewDetachView()) {
                                return;
                            }
                            mView.hideLoading();
                            if (baseEntity == null) {
                                return;
                            }
                            if ("e1000".equals(baseEntity.getCode())) {
                                mView.toastVerificationCode();
                            } else {
                                mView.toast(baseEntity.getMessage());
                            }
                        }

                        @Override
                        public void onCancelled() {
                            if (isViewDetachView()) {
                                return;
                            }
                            mView.hideLoading();
                        }
                    });
        }
    }

    /**
     * Looks up the binding details for an account and, on success, hands the BindMessageBean in
     * the reply to the view.
     */
    @Override
    public void checkBindState(String account) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        LoginService.getUserInfoByUsername(mView.getAty(),
                account, new EfunHttpRequestCallback<EfunBaseEntity<BindMessageBean>>() {
                    @Override
                    public void onFailed(String err) {
                        if (isViewDetachView()) {
                            return;
                        }
                        // Unlike the other methods, the result of hideLoading gates the rest here.
                        // When it returns false, the error is dropped without a toast.
                        if (!mView.hideLoading()) {
                            return;
                        }
                        mView.toast(err);
                    }

                    @Override
                    public void onSuccess(EfunBaseEntity<BindMessageBean> baseEntity) {
                        if (isViewDetachView()) {
                            return;
                        }
                        // The same gate applies to a reply: when hideLoading returns false,
                        // neither handleBindState nor the failure toast runs.
                        if (!mView.hideLoading()) {
                            return;
                        }
                        if (baseEntity == null) {
                            return;
                        }
                        if ("e1000".equals(baseEntity.getCode())) {
                            mView.handleBindState(baseEntity.getData());
                        } else {
                            // A non-success code is logged before it is shown, so the server
                            // message also reaches the log.
                            LogUtil.e("checkBindState fail : " + baseEntity.getMessage());
                            mView.toast(baseEntity.getMessage());
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
    }
}
