/*
 * Sends a device activation code to the login server and tells the view whether the player may go
 * on. The request is tagged 104, and the reply is handled only under that tag. A reply is dropped
 * if the view has gone, or if its loading was already hidden. A model failure hides the loading
 * and shows a message chosen by the failure code.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.contract.ActivationContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * 预热码激活
 */
public class ActivationPresenter extends BasePresenter<ActivationContract.View> implements ActivationContract.Presenter {

    private static final String TAG = ActivationPresenter.class.getSimpleName();

    @Override
    public void activation(String code) {
        // Without a view there is no context to send with and nowhere to report, so nothing is
        // sent.
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        LoginModel.activation(mView.context(), 104, code, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);
                // The view may have detached while the request was in flight.
                if (isViewDetachView()) {
                    return;
                }
                // This code is the callback's result status; it shadows the activation code
                // parameter of the same name.
                if (code == ModelCallback.SUCCESS) {
                    if (tag == 104) {
                        if (!mView.hideLoading()) {
                            return;
                        }
                        // "e1000" activated now, "1010" the device was already activated, "2000"
                        // activation is closed for the game: each lets the player in.
                        BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                        if (response != null && ("e1000".equals(response.getCode())
                                || "1010".equals(response.getCode()) || "2000".equals(response.getCode()))) {
                            mView.activationSucceed();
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
