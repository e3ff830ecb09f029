/*
 * Asks the server, under tag 109, whether a third-party id or the device is bound to an account,
 * and hands the bind bean to the view. It never shows or hides a loading indicator, so hideLoading
 * is not consulted. The reply reaches the view whenever the view is still attached.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * 检查三方账号（或设备）是否已绑定平台账号
 */
public class CheckBindPresenter extends BasePresenter<CheckBindContract.View> implements CheckBindContract.Presenter {

    private static final String TAG = CheckBindPresenter.class.getSimpleName();

    @Override
    public void getBindMessage(String thirdPlateId, String loginType, String userId, String token) {
        if (isViewDetachView()) {
            return;
        }
        // No loading is shown: the screens ask this in the background.
        LoginModel.checkBind(mView.context(), 109, thirdPlateId, loginType, userId, token, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);
                // The view may have detached while the request was in flight.
                if (isViewDetachView()) {
                    return;
                }
                if (code == ModelCallback.SUCCESS) {
                    if (tag == 109) {
                        CheckBindResponse response = GsonUtil.fromJson(data, CheckBindResponse.class);
                        // Success needs both code e1000 and a data object; an e1000 reply without
                        // data falls through and shows the server's message instead.
                        if (response != null && "e1000".equals(response.getCode()) && response.getData() != null) {
                            mView.setBindMessage(response.getData());
                        } else if (response != null) {
                            mView.toast(response.getMessage());
                        }
                    }
                } else {
                    LogUtil.e(TAG, data);
                    // A model failure only shows the message chosen by the failure code, since
                    // there is no loading to hide.
                    toastByCode(code);
                }
            }
        });
    }
}
