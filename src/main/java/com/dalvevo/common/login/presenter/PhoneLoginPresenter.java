/*
 * Handles phone-number login and registration, the image captcha and the SMS code request through
 * one shared callback that branches on the tag each request was sent with (160 login, 161
 * register, 162 captcha, 163 SMS code). Login and register reuse the generic LoginModel.login and
 * register calls, so their replies parse into a LoginResultBean, as with account login. Only login
 * and register show loading and wait on the hideLoading check; the captcha and SMS code requests
 * do neither.
 */
package com.dalvevo.common.login.presenter;

import android.text.TextUtils;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.PhoneLoginContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.util.Map;

/**
 * 手机登录
 */
public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.View> implements PhoneLoginContract.Presenter {

    private static final String TAG = PhoneLoginPresenter.class.getSimpleName();
    /**
     * Created on first use and shared by all four request types.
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
                        // Unlike LoginPresenter, there is no account-cancel branch here, so those
                        // codes end in the toast-only branch.
                        if (tag == 160 || tag == 161) { // 登录或注册
                            if (!mView.hideLoading()) {
                                return;
                            }
                            LoginResultBean bean = new LoginResultBean(data);
                            // A null code matches none of the literals and ends in the toast.
                            if ("e1000".equals(bean.getCode())) {
                                mView.loginSucceed(bean);
                            } else if ("eaa058".equals(bean.getCode())) { // 需要图片验证码
                                mView.showCaptcha();
                            } else if ("eaa081".equals(bean.getCode())) { // 需要行为验证
                                mView.showBehavior(bean.getTransferURL());
                            } else {
                                mView.toast(bean.getMessage());
                            }
                        } else if (tag == 162) {
                            if (!TextUtils.isEmpty(data)) {
                                mView.loadCaptcha(StringUtil.hexStrToByteArray(data));
                            }
                        } else if (tag == 163) {
                            // A body that fails to parse ends silently, with no toast shown.
                            BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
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
                        // Failures hide loading for every tag, including requests that never
                        // showed it.
                        mView.hideLoading();
                        toastByCode(code);
                    }
                }
            };
        }
        return mCallback;
    }

    @Override
    public void getCaptcha(String tag) {
        if (isViewDetachView()) {
            return;
        }
        LoginModel.imageVerifyCode(mView.context(), tag, 162, getCallback());
    }

    /**
     * 手机号注册
     */
    @Override
    public void register(String phone, String verifyCode, String passWord, String inviteCode,
                         Map<String, String> paramsMap) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();
        // The phone number goes into the account slot, while confirmPassword and oauthId are sent
        // as empty strings.
        LoginModel.register(mView.context(), 161, phone, passWord, "",
                verifyCode, inviteCode, "", paramsMap, getCallback());
    }

    @Override
    public void showPhoneCode(String phone, String captcha, String verifyToken) {
        if (isViewDetachView()) {
            return;
        }
        // The captcha and verifyToken from the image check are sent with the phone number, and the
        // reply arrives under tag 163.
        LoginModel.registerVerifyCode(mView.context(), 163, phone, captcha, verifyToken, getCallback());
    }


    /**
     * 登录
     *
     * @param phone         手机号
     * @param password      密码
     * @param captcha       验证码
     * @param verifyToken   服务端返回的验证码
     * @param paramsMap    功能参数
     */
    @Override
    public void login(String phone, String password, String captcha, String verifyToken,
                      Map<String, String> paramsMap) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();
        // The phone number fills the account argument of the generic login call, and the reply is
        // handled under tag 160.
        LoginModel.login(mView.context(), 160, phone, password, captcha, verifyToken, paramsMap, getCallback());
    }
}
