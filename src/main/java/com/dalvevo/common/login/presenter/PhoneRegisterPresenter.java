/*
 * Handles a phone-and-SMS-code flow in which one request both registers and logs in: showPhoneCode
 * asks for the code (202), and registerOrLogin then submits it (201). Both requests show loading
 * and share one lazily created callback. That callback hides loading before it branches on the
 * tag.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.PhoneRegisterContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

import java.util.Map;

public class PhoneRegisterPresenter extends BasePresenter<PhoneRegisterContract.View> implements PhoneRegisterContract.Presenter {

    private static final String TAG = PhoneRegisterPresenter.class.getSimpleName();

    /**
     * Built once and shared by both requests.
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
                    if (code == ModelCallback.SUCCESS){
                        // Unlike the other presenters, the hideLoading gate runs once for every
                        // successful reply, whatever its tag, because both requests showed
                        // loading.
                        if (!mView.hideLoading()) {
                            return;
                        }
                        if (tag == 201) { // 手机注册或登录
                            // Only "e1000" counts as success; every other code, null included, is
                            // shown as a toast.
                            LoginResultBean bean = new LoginResultBean(data);
                            if ("e1000".equals(bean.getCode())) {
                                mView.registerOrLoginSucceed(bean);
                            } else {
                                mView.toast(bean.getMessage());
                            }
                        } else if (tag == 202) { // 手机注册或登录获取验证码
                            BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                            // A body that fails to parse ends silently, after loading has already
                            // been hidden.
                            if (response == null) {
                                return;
                            }
                            if ("e1000".equals(response.getCode())) {
                                mView.sendCodeSuccess();
                            } else {
                                mView.toast(response.getMessage());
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
     * 手机注册或登录
     */
    @Override
    public void registerOrLogin(String phone, String verifyCode, String inviteCode,
                                Map<String, String> paramsMap) {

        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // Calls phoneLogin rather than the generic login, with an empty string in the argument
        // after inviteCode.
        LoginModel.phoneLogin(mView.context(),
                201, phone, verifyCode,
                inviteCode, "", paramsMap, getCallback());
    }

    @Override
    public void showPhoneCode(String phone) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // The literal "phone" is sent as the type argument, ahead of the number itself.
        LoginModel.getVerifyCodeForPhoneOrEmailLogin(mView.context(),
                202,
                "phone", phone, getCallback());
    }
}
