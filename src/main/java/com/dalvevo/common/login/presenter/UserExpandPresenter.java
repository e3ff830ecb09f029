/*
 * Binds a piece of user information and fetches the user's icon through LoginModel, each request
 * with its own callback and tag: 183 for binding and 119 for the icon. Neither request shows or
 * hides loading. Replies are parsed with GsonUtil, and failed calls surface only as toasts.
 */
package com.dalvevo.common.login.presenter;

import android.text.TextUtils;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.common.login.bean.UserExpand;
import com.dalvevo.common.login.contract.UserExpandContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

public class UserExpandPresenter extends BasePresenter<UserExpandContract.View> implements UserExpandContract.Presenter {

    private static final String TAG = "UserExpandPresenter";

    @Override
    public void bindUserInfo(String type, String value, String valueCode) {
        if (isViewDetachView()) {
            return;
        }
        // The view is told only about a rejected binding; a reply with code "e1000" is silent, and
        // so is a reply that fails to parse into a response.
        LoginModel.bindUserInfo(mView.context(), 183, type, value, valueCode, new ModelCallback() {

            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);
                if (isViewDetachView()) {
                    return;
                }
                if (code == ModelCallback.SUCCESS) {
                    if (tag == 183) {
                        BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                        // A null response from parsing skips the toast instead of throwing.
                        if (response != null && !"e1000".equals(response.getCode())) {
                            mView.toast(response.getMessage());
                        }
                    }
                } else {
                    LogUtil.e(TAG, data);
                    toastByCode(code);
                }
            }
        });
    }

    @Override
    public void getUserIcon(String userId, String token) {
        if (isViewDetachView()) {
            return;
        }
        // Tag 119 must match the check inside the callback, or the reply is ignored.
        LoginModel.userExpand(mView.context(), 119, userId, token, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);
                if (isViewDetachView()) {
                    return;
                }
                if (code == ModelCallback.SUCCESS) {
                    if (tag == 119) {
                        UserExpand expand = GsonUtil.fromJson(data, UserExpand.class);
                        // Each level is null-checked, so a reply without a data object leaves the
                        // current icon unchanged.
                        if (expand != null && expand.getData() != null) {
                            // An empty icon string does not overwrite whatever icon the view
                            // already shows.
                            if (!TextUtils.isEmpty(expand.getData().getIcon())) {
                                mView.setUserIcon(expand.getData().getIcon());
                            }
                        }
                    }
                } else {
                    LogUtil.e(TAG, data);
                    toastByCode(code);
                }
            }
        });
    }
}
