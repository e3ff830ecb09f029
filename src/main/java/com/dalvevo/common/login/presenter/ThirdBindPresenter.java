/*
 * Binds a third-party identity to a new account name and password, sending the verification code,
 * send-code token and captcha along under tag 118. The reply is read as a full login result. The
 * user id and session token from that result go to the view together with the account name. A
 * detached view, or one whose loading was already hidden, drops the reply.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.ThirdBindContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.LogUtil;

/**
 * 三方账号（或设备）绑定为平台账号：the account and password become the third identity's login.
 */
public class ThirdBindPresenter extends BasePresenter<ThirdBindContract.View> implements ThirdBindContract.Presenter {

    private static final String TAG = ThirdBindPresenter.class.getSimpleName();

    @Override
    public void bind(String thirdName, String thirdId, final String account, String password, String code,
                     String sendCodeToken, String currentCaptcha) {
        // Without a view there is no context to send with, so nothing is sent.
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        LoginModel.bindAccount(mView.context(), 118, thirdName, thirdId, account, password, code, sendCodeToken,
                currentCaptcha, new ModelCallback() {
                    @Override
                    public void onModelResult(int tag, int code, String data) {
                        LogUtil.d(TAG, "tag: " + tag);
                        LogUtil.d(TAG, "code: " + code);
                        LogUtil.d(TAG, "data: " + data);
                        if (isViewDetachView()) {
                            return;
                        }
                        // This code is the callback's result status; it shadows the verification
                        // code parameter of the same name.
                        if (code == ModelCallback.SUCCESS) {
                            if (tag == 118) {
                                if (!mView.hideLoading()) {
                                    return;
                                }
                                // The reply is a login: the bound account is logged in.
                                LoginResultBean bean = new LoginResultBean(data);
                                // LoginResultBean is always built, so any code other than e1000
                                // shows the bean's message, even for an unparsable reply.
                                if ("e1000".equals(bean.getCode())) {
                                    // Missing user info gives an empty uid rather than null; the
                                    // userId entry is read with optString.
                                    String uid = bean.getEUserInfo() == null ? "" : bean.getEUserInfo().optString("userId");
                                    mView.bindSucceed(uid, account, bean.getSessionToken());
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
                });
    }
}
