/*
 * Drives the phone-binding screen through a chain of asynchronous LoginModel requests, each sent
 * with a numeric tag that its callback checks before acting. Asking for a code first looks up the
 * account (110). If the account shows no bound phone, it counts the accounts already on that phone
 * (111), and only a count of zero or below leads to the SMS code request (112). Binding (113) is a
 * separate call made with the code the user enters. Every step shows loading before its request
 * and hides it in its callback, and every callback stops once the view has detached.
 */
package com.dalvevo.common.login.presenter;

import android.text.TextUtils;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.BindCountResponse;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * 绑定手机
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {

    /**
     * Log tag used by every callback in this class.
     */
    private static final String TAG = BindPhonePresenter.class.getSimpleName();

    /**
     * 绑定手机
     */
    @Override
    public void bind(String account, String password, String phone, String code) {
        // Checked before touching mView, so nothing is sent at all once the view is gone.
        if (isViewDetachView()) {
            return;
        }

        // Loading stays visible until the callback hides it, on either the success or the failure
        // branch.
        mView.showLoading();
        LoginModel.bindPhone(mView.context(), 113,
                account, phone, code, password, new ModelCallback() {
                    @Override
                    public void onModelResult(int tag, int code, String data) {
                        LogUtil.d(TAG, "tag: " + tag);
                        LogUtil.d(TAG, "code: " + code);
                        LogUtil.d(TAG, "data: " + data);
                        // The reply can arrive after the screen has closed, so the view is checked
                        // again before any use.
                        if (isViewDetachView()) {
                            return;
                        }
                        // SUCCESS only means the request came back. The business outcome is the
                        // "e1000" code inside the JSON body.
                        if (code == ModelCallback.SUCCESS){
                            // Only a reply carrying the tag this request was sent with is handled.
                            if (tag == 113) {
                                // 绑定手机
                                if (!mView.hideLoading()) {
                                    // A false result from hideLoading drops the reply, so nothing
                                    // is parsed or shown.
                                    return;
                                }
                                BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                                // Example: code "e1000" passes the server message to
                                // phoneBindSucceed; any other parsed code shows that message as a
                                // toast, and a null parse result shows nothing.
                                if (response != null && "e1000".equals(response.getCode())) {
                                    mView.phoneBindSucceed(response.getMessage());
                                } else if (response != null) {
                                    mView.toast(response.getMessage());
                                }
                            }
                        } else {
                            // On a transport failure the data is only logged, loading is hidden
                            // without checking the result, and toastByCode picks the message from
                            // the numeric code.
                            LogUtil.e(TAG, data);

                            mView.hideLoading();
                            toastByCode(code);
                        }
                    }
                });
    }

    /**
     * First step of the code flow: it only looks up the account by name, and the later steps start
     * from the callbacks rather than from here.
     */
    @Override
    public void getVerificationCode(String account, String password, String phone) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();
        //通过用户名获取用户信息
        LoginModel.getUserInfoByUserName(mView.context(), 110, account, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);
                if (isViewDetachView()) {
                    return;
                }
                if (code == ModelCallback.SUCCESS) {
                    if (tag == 110) { // 检查用户是否已绑定手机
                        if (!mView.hideLoading()) {
                            return;
                        }
                        BaseUserInfoResponse response = GsonUtil.fromJson(data, BaseUserInfoResponse.class);
                        // The phone counts as bound only when data exists, isBindEfun is true and
                        // the telephone is non-empty; failing any of these moves on to the count
                        // check.
                        if (response != null && "e1000".equals(response.getCode())) {
                            // 当前游戏账号是否绑定手机
                            if (response.getData() != null && response.getData().isBindEfun() && !TextUtils.isEmpty(response.getData().getTelephone())) {
                                // 已绑定手机
                                mView.phoneBound(response.getData().getTelephone());
                            } else {
                                // Loading was hidden just above, and bindCount shows it again for
                                // the next request.
                                bindCount(account, phone); // 检查当前手机是否已绑定其它账号
                            }
                        } else if (response != null) {
                            // A parsed non-success reply ends the chain here with the server
                            // message.
                            mView.toast(response.getMessage());
                        }
                    }
                } else {
                    LogUtil.e(TAG, data);
                    // A failure at any step ends the chain, and the later steps never start.
                    mView.hideLoading();
                    toastByCode(code);
                }
            }
        });
    }

    // 检查当前手机是否已绑定其它账号
    private void bindCount(String account, String phone) {
        // Reached only from the tag 110 callback, after the account turned out to have no bound
        // phone.
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // Tag 111 asks how many accounts this phone number already has.
        LoginModel.bindCount(mView.context(), 111, phone, "", new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);
                if (isViewDetachView()) {
                    return;
                }
                if (code == ModelCallback.SUCCESS) {
                    if (tag == 111) { // 检查当前手机是否已绑定其它账号
                        if (!mView.hideLoading()) {
                            return;
                        }
                        BindCountResponse response = GsonUtil.fromJson(data, BindCountResponse.class);
                        // Example: phoneCount 0 goes on to the code request; phoneCount 1, or a
                        // missing data object, reports the phone as bound to another account.
                        if (response != null && "e1000".equals(response.getCode())) {
                            // 获取当前手机已绑定账号的数量
                            if (response.getData() != null && response.getData().getPhoneCount() <= 0) {
                                // 此手机没绑定过其他账号，请求验证码
                                requestVerificationCode(account, phone);
                            } else {
                                // 此手机号已经绑定了其他账号
                                mView.otherAccountBound(phone);
                            }
                        } else if (response != null) {
                            mView.toast(response.getMessage());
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

    // 获取验证码
    private void requestVerificationCode(String account, String phone) {
        // Final step, reached only when the count check finds no other account on the phone.
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // Tag 112 asks the server to send the SMS code for this account and phone.
        LoginModel.getVerifyCodeAuthPhone(mView.context(), 112,
                account, phone, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);
                if (isViewDetachView()) {
                    return;
                }
                if (code == ModelCallback.SUCCESS){
                    if (tag == 112) {
                        // 获取短信验证码
                        if (!mView.hideLoading()) {
                            return;
                        }
                        BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                        if (response != null && "e1000".equals(response.getCode())) {
                            // After this the user enters the received code, which bind then
                            // submits.
                            mView.phoneVerificationCodeSent();
                        } else if (response != null) {
                            mView.toast(response.getMessage());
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
