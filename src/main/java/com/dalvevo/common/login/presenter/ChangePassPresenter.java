/*
 * Asks the login server, under tag 105, to replace an account's password, and on success hands the
 * view the account and the new password so it can use them. The view must be attached before
 * sending and again when the reply arrives. The reply is dropped when the view reports that no
 * loading was showing.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.contract.ChangePasswordContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * 修改密码
 */
public class ChangePassPresenter extends BasePresenter<ChangePasswordContract.View> implements ChangePasswordContract.Presenter {

    private static final String TAG = ChangePassPresenter.class.getSimpleName();

    @Override
    public void change(final String account, String oldPassword, final String newPassword) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        LoginModel.changePassword(mView.context(), 105, account, oldPassword, newPassword, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);
                if (isViewDetachView()) {
                    return;
                }
                if (code == ModelCallback.SUCCESS) {
                    if (tag == 105) {
                        if (!mView.hideLoading()) {
                            return;
                        }
                        BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                        // Only e1000 counts as success; any other parsed reply shows the server's
                        // own message.
                        if (response != null && "e1000".equals(response.getCode())) {
                            mView.changeSucceed(account, newPassword);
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
