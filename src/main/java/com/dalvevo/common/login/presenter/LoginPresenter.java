/*
 * Presents account login, registration, image captcha and account-restore requests, all sent
 * through LoginModel and answered by one lazily built callback that branches on the tag each
 * request was sent with. Login and register share one result path: the parsed code either reports
 * success, asks the view for an image captcha or a behaviour check, hands the view the undo-cancel
 * token, or reports a failure. The view calls getCaptcha and undoCancel in response to those
 * outcomes, which is how the requests link up. Captcha fetches never show or hide the loading
 * indicator.
 */
package com.dalvevo.common.login.presenter;

import android.text.TextUtils;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.util.Map;

/**
 * 登录
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();

    /**
     * Built once and reused, so every request in this presenter reports to the same dispatcher.
     */
    private ModelCallback mCallback;

    private ModelCallback getCallback() {
        if (mCallback == null) {
            mCallback = new ModelCallback() {
                @Override
                public void onModelResult(int tag, int code, String data) {
                    LogUtil.d(TAG, "tag: " + tag);
                    LogUtil.d(TAG, "code: " + code);
                    LogUtil.d(TAG, "data: " + data);
                    if (isViewDetachView()) {
                        return;
                    }
                    if (code == ModelCallback.SUCCESS) {
                        // Login and register replies are handled together because both parse into
                        // a LoginResultBean.
                        if (tag == 101 || tag == 103) { // 登录或注册
                            if (!mView.hideLoading()) {
                                return;
                            }
                            LoginResultBean bean = new LoginResultBean(data);
                            // Each comparison is made on the literal, so a null code matches
                            // nothing and falls through to the final failure branch.
                            if ("e1000".equals(bean.getCode())) {
                                mView.loginSucceed(bean);
                            } else if ("eaa058".equals(bean.getCode())) { // 需要图片验证码
                                mView.showCaptcha();
                            } else if ("eaa081".equals(bean.getCode())) { // 需要行为验证
                                mView.showBehavior(bean.getTransferURL());
                            } else if ("eaa015".equals(bean.getCode()) || "eaa065".equals(bean.getCode())) {
                                // 账号被注销
                                mView.accountCancel(bean.getCode(), bean.getMessage(), bean.getUndoCancelToken());
                            } else {
                                // Any unrecognised code both shows a toast and reports a failure
                                // with the same message.
                                mView.toast(bean.getMessage());
                                mView.loginFailed(bean.getMessage());
                            }
                        } else if (tag == 102) { // 获取图片验证码
                            // The captcha reply is a hex string converted to bytes; an empty reply
                            // leads to no view call.
                            if (!TextUtils.isEmpty(data)) {
                                mView.loadCaptcha(StringUtil.hexStrToByteArray(data));
                            }
                        } else if (tag == 194) { // 账号撤回登录
                            if (!mView.hideLoading()) {
                                return;
                            }
                            BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                            // The undo-cancel reply only shows the server message, whatever its
                            // code.
                            if (response != null) {
                                mView.toast(response.getMessage());
                            }
                        }
                    } else {
                        LogUtil.e(TAG, data);

                        // Loading is hidden for failures of every tag, including captcha fetches
                        // that never showed it.
                        mView.hideLoading();
                        toastByCode(code);
                    }
                }
            };
        }
        return mCallback;
    }

    @Override
    public void login(String account, String password, String verifyCode, String uacKey,
                      Map<String, String> params) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();
        LoginModel.login(mView.context(), 101, account, password, verifyCode, uacKey, params, getCallback());
    }

    @Override
    public void register(String account, String password, String confirmPassword, String verifyCode,
                         String inviteCode, String oauthId, Map<String, String> params) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        LoginModel.register(mView.context(), 103, account, password, confirmPassword,
                verifyCode, inviteCode, oauthId, params, getCallback());
    }

    @Override
    public void register(String account, String password, String confirmPassword, Map<String, String> params) {
        // This short form fills the verify code, invite code and oauth id with empty strings and
        // then takes the full register path with tag 103.
        register(account, password, confirmPassword, "", "",
                "", params);
    }

    @Override
    public void getCaptcha(String tags) {
        if (isViewDetachView()) {
            return;
        }
        // No loading is shown here, which is why the tag 102 branch does not call hideLoading.
        LoginModel.imageVerifyCode(mView.context(), tags, 102, getCallback());
    }

    @Override
    public void undoCancel(String undoCancelToken) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();
        LoginModel.undoCancel(mView.context(), 194, undoCancelToken, getCallback());
    }


}
