/*
 * Sends a phone verification code and sets a phone account password through LoginModel, and
 * reports each outcome to the attached view. Both requests share one lazily built callback and are
 * told apart by request tag: 203 for the password and 204 for the code. Each call first checks
 * that the view is attached and shows loading. The callback then hides loading before it acts on
 * the result. A successful transport result is turned into a LoginResultBean, and a failed one is
 * shown through toastByCode.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.PhoneSetPasswordContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.LogUtil;

public class PhoneSetPasswordPresenter extends BasePresenter<PhoneSetPasswordContract.View> implements PhoneSetPasswordContract.Presenter {

    private static final String TAG = "PhoneSetPasswordPresenter";

    private ModelCallback mCallback;

    /**
     * Built on first use and then reused, so both request methods route through this one instance
     * and must pass tags that match the branches below.
     */
    private ModelCallback getCallback() {
        if (mCallback == null) {
            mCallback = new ModelCallback() {

                @Override
                public void onModelResult(int tag, int code, String data) {
                    LogUtil.d(TAG, "tag: " + tag);
                    LogUtil.d(TAG, "code: " + code);
                    LogUtil.d(TAG, "data: " + data);
                    // Results that arrive after the view detached are dropped before parsing, so
                    // mView is never touched without a view.
                    if (isViewDetachView()) {
                        return;
                    }
                    LoginResultBean bean = new LoginResultBean(data);
                    // SUCCESS only means the model call succeeded. The body's own code must
                    // still be "e1000" for the action to count as done.
                    if (code == ModelCallback.SUCCESS) {
                        // On the success path, a false return from hideLoading stops handling, so
                        // neither the view callback nor the toast fires; the failure path below
                        // ignores that return value.
                        if (!mView.hideLoading()) {
                            return;
                        }
                        // Any successful result with a tag other than 203 or 204 is ignored after
                        // loading is hidden.
                        if (tag == 203) {
                            if ("e1000".equals(bean.getCode())) {
                                mView.setPasswordSucceed(bean);
                            } else {
                                mView.toast(bean.getMessage());
                            }
                        } else if (tag == 204) {
                            if ("e1000".equals(bean.getCode())) {
                                mView.sendCodeSuccess();
                            } else {
                                mView.toast(bean.getMessage());
                            }
                        }
                    } else {
                        LogUtil.e(TAG, data);
                        mView.hideLoading();
                        toastByCode(code);
                    }
                }
            };
        }
        return mCallback;
    }
	
	/**
     * 设置手机密码
     * @param account
     * @param code
     * @param password
     */
    @Override
    public void setPhonePassword(String account, String code, String password) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // Tag 203 selects the setPasswordSucceed branch in the shared callback.
        LoginModel.setPhonePassword(mView.context(), 203, account, code, password, getCallback());
    }
	
	/**
     * 请求短信验证码接口 - 设置手机密码
     * @param account
     */
    @Override
    public void showPhoneCode(String account) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // Tag 204 selects the sendCodeSuccess branch in the shared callback.
        LoginModel.getVerifyCodeForSetPhonePassword(mView.context(), 204, account, getCallback());
    }
}
