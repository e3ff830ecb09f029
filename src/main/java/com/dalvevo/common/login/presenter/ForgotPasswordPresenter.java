/*
 * Handles the forgot-password screen in three requests: look up how the account can receive a code
 * (114), request that code (115), and submit a new password with it (116). All three share one
 * lazily created callback that switches on the tag to choose the response type and the view
 * method. Each request shows loading and returns at once; the callback hides loading, and a false
 * result from hideLoading discards the reply. Nothing here enforces the order of the steps, so the
 * view decides when each one runs.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.contract.ForgotPasswordContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * 忘记密码
 */
public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordContract.View> implements ForgotPasswordContract.Presenter {

    private static final String TAG = ForgotPasswordPresenter.class.getSimpleName();

    /**
     * Created on first use and then reused by every request, so one anonymous instance serves all
     * three tags.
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
                    // Replies can arrive after detach, so this check comes before any view access.
                    if (isViewDetachView()) {
                        return;
                    }
                    // SUCCESS means the request came back. Success of the operation is decided by
                    // "e1000" in the parsed body.
                    if (code == ModelCallback.SUCCESS) {
                        if (tag == 114) { // 获取邮箱或手机号信息
                            if (!mView.hideLoading()) {
                                return;
                            }
                            BaseUserInfoResponse response = GsonUtil.fromJson(data, BaseUserInfoResponse.class);
                            // The whole parsed response goes to the view, which reads the bind
                            // state from it.
                            if (response != null && "e1000".equals(response.getCode())) {
                                // 判断是否绑定邮箱或手机号
                                mView.handleBindState(response);
                            } else if (response != null){
                                mView.toast(response.getMessage());
                            }
                        } else if (tag == 115) { // 获取验证码
                            if (!mView.hideLoading()) {
                                return;
                            }
                            BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                            if (response != null && "e1000".equals(response.getCode())) {
                                mView.toastVerificationCode();
                            } else if (response != null) {
                                mView.toast(response.getMessage());
                            }
                        } else if (tag == 116) { // 提交修改密码
                            if (!mView.hideLoading()) {
                                return;
                            }
                            BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                            // Only "e1000" leads to changeSucceed; any other parsed code is shown
                            // as a toast, and a null parse result shows nothing.
                            if (response != null && "e1000".equals(response.getCode())) {
                                mView.changeSucceed();
                            } else if (response != null) {
                                mView.toast(response.getMessage());
                            }
                        }
                    } else {
                        LogUtil.e(TAG, data);
                        mView.hideLoading();
                        // A failure with any tag is handled the same way: log the data, hide
                        // loading, and toast a message chosen by the numeric code.
                        toastByCode(code);
                    }
                }
            };
        }
        return mCallback;
    }

    /**
     * 获取邮箱或手机信息
     */
    @Override
    public void emailPhoneMessage(String account) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();
        // Tag 114 routes the reply to the account-info branch of the shared callback.
        LoginModel.getUserInfoByUserName(mView.context(), 114,
                account, getCallback());
    }

    @Override
    public void getVerificationCode(String account, String actionType) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();
        // actionType is passed through unchanged, and the reply comes back under tag 115.
        LoginModel.getVerifyCodeUpdatePassword(mView.context(),
                115, account, actionType, getCallback());
    }

    @Override
    public void changePassword(String account, String password, String verificationCode) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();
        // verificationCode is passed before password, the reverse of this method's own parameter
        // order.
        LoginModel.changePasswordByVerifyCode(mView.context(),
                116, account, verificationCode, password, getCallback());
    }
}
