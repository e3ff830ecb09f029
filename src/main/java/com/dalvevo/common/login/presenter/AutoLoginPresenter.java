/*
 * Runs account, phone and third-party logins for an auto-login view by calling LoginModel and
 * turning each reply into a LoginResultBean. Account, phone and Facebook requests (tags 120 and
 * 121) report to one lazily built callback. The generic third-party path (tag 122) gets a fresh
 * callback per call so it can stamp the platform and third-party id onto the bean. A login
 * succeeds only when the transport reports SUCCESS and the body code is e1000; a rejected body
 * shows a toast and calls loginFail, and a failed request shows a toast. The LoginContract methods
 * getCaptcha, register and undoCancel do nothing here.
 */
package com.dalvevo.common.login.presenter;

import android.text.TextUtils;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.CocAutoLoginHelper;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.AutoLoginContract;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginPresenter extends BasePresenter<AutoLoginContract.View> implements AutoLoginContract.Presenter, LoginContract.Presenter {

    private static final String TAG = ActivationPresenter.class.getSimpleName();
    /**
     * Cached by getCallback and shared by every tag-120 and tag-121 request, so all their replies
     * reach the same handler.
     */
    private ModelCallback mCallback;

    /**
     * Builds the callback on first use only. The callback reads mView when each reply arrives, so
     * it acts on whichever view is attached at that moment.
     */
    private ModelCallback getCallback() {
        if (mCallback == null) mCallback = new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);

                // A reply can arrive after the view has detached; the reply is then dropped.
                if (isViewDetachView()) {
                    return;
                }

                // hideLoading runs before the transport code is checked, so loading is hidden on
                // both success and failure. A false return drops the reply without any view
                // callback.
                if (!mView.hideLoading()) {
                    return;
                }

                // SUCCESS means the request went through; the login outcome is the body's code, where
                // e1000 is success.
                if (code == ModelCallback.SUCCESS) {

                    // Only tags 120 and 121 are handled; a reply with any other tag is ignored.
                    switch (tag) {
                        case 120:
                        case 121:
                            LoginResultBean loginResultBean = new LoginResultBean(data);

                            if ("e1000".equals(loginResultBean.getCode())) {
                                mView.loginSucceed(loginResultBean);
                            } else {
                                // During an auto-login a fixed message replaces the server's
                                // message; otherwise the server message is shown.
                                if(CocAutoLoginHelper.isAutoLogin()){
                                    mView.toast("로그인 실패하였습니다. 다시 시도해 주세요.");
                                }else {
                                    mView.toast(loginResultBean.getMessage());
                                }
                                mView.loginFail();
                            }
                            break;
                    }
                } else {
                    // No hideLoading is needed here because it already ran above for every reply
                    // that gets this far.
                    LogUtil.e(TAG, data);

                    toastByCode(code);

                }
            }
        };
        return mCallback;
    }

    @Override
    public void facebookLogin(String userID, String unionId, String apps, Map<String,String> extParams) {
        // Delegates with an empty access token; the delegate does the attach check and shows
        // loading.
        facebookLogin(userID, unionId, apps, "", extParams);

    }

    @Override
    public void facebookLogin(String userID, String unionId, String apps, String accessToken, Map<String,String> extParams) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();

        // A null map is replaced so unionId and apps can be added. A map supplied by the caller
        // gets these two entries written into it.
        if(extParams == null){
            extParams = new HashMap<>();
        }
        extParams.put("unionId", unionId);
        extParams.put("apps", apps);
        // Sent as platform fb with an empty auth code under tag 121, so the reply goes to the
        // shared callback.
        LoginModel.thirdLogin(mView.context(),
                121,
                "fb",
                userID, "", accessToken,
                extParams, getCallback());

    }


    @Override
    public void thirdLogin(String platform, String tid, Map<String,String> extParams) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();

        // Delegates with an empty auth code and access token; the delegate repeats the attach
        // check before sending.
        thirdLogin(platform, tid,"","",extParams);

    }

    @Override
    public void thirdLogin(String platform, String tid,  String authCode, String accessToken,
                           Map<String, String> extParams) {

        // A null extParams is logged as an empty string.
        String message = extParams != null? extParams.toString():"";
        LogUtil.i(TAG, "thirdLogin: platform-"+platform+",thirdId-"+tid+
                ",extra-"+message.toString());

        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();

        // A new callback per call captures platform and tid so they can be copied onto the
        // resulting bean.
        LoginModel.thirdLogin(mView.context(), 122, platform, tid, authCode,accessToken,extParams, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {

                LogUtil.d(TAG, "tag: " + tag);
                LogUtil.d(TAG, "code: " + code);
                LogUtil.d(TAG, "data: " + data);

                if (isViewDetachView()) {
                    return;
                }

                if (code == ModelCallback.SUCCESS) {

                    switch (tag) {
                        case 122:
                            // Unlike the shared callback, this one checks hideLoading only for a
                            // successful transport; the failure branch below hides loading itself.
                            if (!mView.hideLoading()) {
                                return;
                            }

                            LoginResultBean loginResultBean = new LoginResultBean(data);
                            // Platform and third-party id are not read from the response; they are
                            // copied from the request arguments.
                            loginResultBean.setLoginType(platform);
                            loginResultBean.setThirdPlateId(tid);

                            if ("e1000".equals(loginResultBean.getCode())) {
                                mView.loginSucceed(loginResultBean);
                            } else {
                                mView.toast(loginResultBean.getMessage());
                                mView.loginFail();
                            }
                            break;
                    }
                } else {
                    LogUtil.e(TAG, data);

                    mView.hideLoading();

                    toastByCode(code);

                }
            }
        });
    }

    @Override
    public void login(String account, String password, Map<String, String> extParams) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();

        // Plain account login sends an empty captcha and captcha token under tag 120.
        LoginModel.login(mView.context(), 120, account, password, "", "", extParams,getCallback());

    }

    @Override
    public void phoneLogin(String phone, String password, String code, Map<String, String> extParams) {
        if (isViewDetachView()) return;

        mView.showLoading();
        // An empty or null password selects code-based phone login: phoneLogin(phone, "", "1234",
        // m) calls LoginModel.phoneLogin with code 1234. A non-empty password goes through
        // LoginModel.login, with the code in the slot the five-argument login uses for
        // captchaToken. Both paths use tag 120 and the shared callback.
        if (TextUtils.isEmpty(password)) {
            LoginModel.phoneLogin(mView.context(), 120, phone, "", "", code, extParams, getCallback());
        } else {
            LoginModel.login(mView.context(), 120, phone, password, "", code, extParams, getCallback());
        }
    }

    /**
     * No-op; present only because LoginContract.Presenter requires it.
     */
    @Override
    public void getCaptcha(String username) {

    }

    @Override
    public void login(String username, String password, String captcha, String captchaToken, Map<String, String> extParams) {
        if (isViewDetachView()) {
            return;
        }

        mView.showLoading();

        LoginModel.login(mView.context(), 120, username, password, captcha, captchaToken, extParams,getCallback());
    }

    /**
     * No-op; no request is sent and the view gets no callback.
     */
    @Override
    public void register(String username, String password, String email, String phoneNme, String code, String sendCodeToken, Map<String, String> extParams) {

    }

    @Override
    public void register(String username, String password, String email, Map<String, String> extParams) {

    }

    /**
     * No-op; the token is ignored.
     */
    @Override
    public void undoCancel(String undoCancelToken) {

    }
}
