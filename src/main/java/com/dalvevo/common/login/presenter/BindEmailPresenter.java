/*
 * Binds an email to an account in up to three network steps through LoginModel.
 * getVerificationCode first looks up the account (tag 106). If the account is already bound and
 * has a non-empty email, the view is given that email; otherwise the presenter chains to
 * requestVerificationCode (tag 107), which asks for a code for the entered email. bind (tag 108)
 * then submits account, password, email and code. Every reply is dropped if the view has detached
 * and must pass a hideLoading check on transport success. It is then parsed with Gson and reported
 * as success only when the body code is e1000; any other code shows the server message.
 */
package com.dalvevo.common.login.presenter;

import android.text.TextUtils;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

public class BindEmailPresenter extends BasePresenter<BindEmailContract.View> implements BindEmailContract.Presenter {

    private static final String TAG = "BindEmailPresenter";

    @Override
    public void getVerificationCode(final String account, final String password, final String email) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();

        // The lookup sends only the account; the entered email is kept for the chained request.
        LoginModel.getUserInfoByUserName(mView.context(), 106, account, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);

                if (isViewDetachView()) {
                    return;
                }

                if (code == ModelCallback.SUCCESS) {

                    switch (tag) {
                        case 106:
                            // A false return drops the reply. On the transport-failure branch
                            // below, loading is hidden without this check.
                            if (!mView.hideLoading()) {
                                return;
                            }

                            // If parsing yields null, neither branch below runs, so the view gets
                            // nothing beyond the hidden loading.
                            BaseUserInfoResponse userInfoResponse = GsonUtil.fromJson(data, BaseUserInfoResponse.class);

                            if (userInfoResponse != null && "e1000".equals(userInfoResponse.getCode())) {
                                // All three conditions must hold to skip sending a code. For
                                // example, a bound account whose email is empty still gets a new
                                // code requested.
                                if (userInfoResponse.getData() != null && userInfoResponse.getData().isBindEfun()
                                        && !TextUtils.isEmpty(userInfoResponse.getData().getEmail())) {
                                    mView.emailBinded(userInfoResponse.getData().getEmail());
                                } else {
                                    // Chained call: it shows loading again right after loading was
                                    // hidden above, and it reports through its own tag-107
                                    // callback.
                                    requestVerificationCode(account, email);
                                }

                            } else if (userInfoResponse != null) {
                                mView.toast(userInfoResponse.getMessage());
                            }

                            break;
                    }
                } else {
                    LogUtil.e(TAG, data);

                    mView.hideLoading();

                    toastByCode(code);
                }
            }
        });
    }

    /**
     * Called only from the lookup reply; asks for a code for the email the caller entered.
     */
    private void requestVerificationCode(String account, String email) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();

        LoginModel.getVerifyCodeAuthEmail(mView.context(), 107, account, email, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);

                if (isViewDetachView()) {
                    return;
                }

                if (code == ModelCallback.SUCCESS) {

                    switch (tag) {
                        case 107:
                            if (!mView.hideLoading()) {
                                return;
                            }

                            // Same rule as the lookup: a null parse result leaves the view without
                            // a callback.
                            BaseResponse baseResponse = GsonUtil.fromJson(data, BaseResponse.class);

                            if (baseResponse != null && "e1000".equals(baseResponse.getCode())) {
                                mView.emailVerificationCodeSent();
                            } else if (baseResponse != null) {
                                mView.toast(baseResponse.getMessage());
                            }

                            break;
                    }
                } else {
                    LogUtil.e(TAG, data);

                    mView.hideLoading();

                    toastByCode(code);
                }
            }
        });
    }

    /**
     * Sends the code from the previous step along with the account credentials; the outcome comes
     * back under tag 108.
     */
    @Override
    public void bind(String account, String password, String email, String verifyCode) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();

        LoginModel.bindEmail(mView.context(), 108, account, password, email, verifyCode, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);

                if (isViewDetachView()) {
                    return;
                }

                if (code == ModelCallback.SUCCESS) {

                    switch (tag) {
                        case 108:
                            if (!mView.hideLoading()) {
                                return;
                            }

                            BaseResponse baseResponse = GsonUtil.fromJson(data, BaseResponse.class);

                            if (baseResponse != null && "e1000".equals(baseResponse.getCode())) {
                                // On success the server message is passed to the view as the
                                // confirmation text.
                                mView.emailBindSucceed(baseResponse.getMessage());
                            } else if (baseResponse != null) {
                                mView.toast(baseResponse.getMessage());
                            }

                            break;
                    }
                } else {
                    LogUtil.e(TAG, data);

                    mView.hideLoading();

                    toastByCode(code);
                }
            }
        });
    }
}
