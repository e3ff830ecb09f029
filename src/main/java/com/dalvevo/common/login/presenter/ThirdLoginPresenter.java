/*
 * Performs third-party platform login through LoginModel under request tag 212 and maps the
 * server's reply code onto view actions. The thirdLogin calls record the platform and third-party
 * id in fields before the request, and the shared lazily built callback stamps those values onto
 * the resulting LoginResultBean. facebookLogin and the short thirdLogin overload fill in defaults
 * and funnel into the full thirdLogin.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.ThirdLoginContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginPresenter extends BasePresenter<ThirdLoginContract.View> implements ThirdLoginContract.Presenter {

    private static final String TAG = "ThirdLoginPresenter";

    private ModelCallback mCallback;
    /**
     * Hold the platform and id from the most recent thirdLogin call; the callback reads them when
     * the reply arrives instead of receiving them with the result.
     */
    private String mThirdPlatform = "";
    private String mThirdId = "";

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
                    // Unlike the phone-password flow, a false return from hideLoading drops the
                    // result here before success or failure is checked, so loginFailed is not
                    // called in that case either.
                    if (!mView.hideLoading()) {
                        return;
                    }
                    if (tag == 212) {
                        if (code == ModelCallback.SUCCESS) {
                            LoginResultBean bean = new LoginResultBean(data);
                            bean.setLoginType(mThirdPlatform);
                            bean.setThirdPlateId(mThirdId);
                            // Reply codes map as follows: "e1000" logs in, "eaa058" asks for a
                            // captcha, "eaa081" opens the behavior check at the bean's transfer
                            // URL, and anything else is both toasted and reported as a failure.
                            if ("e1000".equals(bean.getCode())) {
                                mView.loginSucceed(bean);
                            } else if ("eaa058".equals(bean.getCode())){
                                mView.showCaptcha();
                            } else if ("eaa081".equals(bean.getCode())){
                                mView.showBehavior(bean.getTransferURL());
                            } else {
                                mView.toast(bean.getMessage());
                                mView.loginFailed(bean.getMessage());
                            }
                        } else {
                            LogUtil.e(TAG, data);
                            toastByCode(code);
                            // Transport failures reach the view with the numeric code in the
                            // message, for example "ESDK ERROR: " followed by the code.
                            mView.loginFailed("ESDK ERROR: " + code);
                        }
                    }
                }
            };
        }
        return mCallback;
    }

    @Override
    public void facebookLogin(String anonymousId, String unionId, String apps, String picVCode, String accessToken, Map<String, String> info) {
        LogUtil.i(TAG, "facebookLogin");
        if (info == null) {
            info = new HashMap<>();
        }
        info.put("unionId", unionId);
        info.put("apps", apps);
        thirdLogin("fb", anonymousId, "", accessToken, picVCode, info);
    }

    @Override
    public void facebookLogin(String anonymousId, String unionId, String apps, Map<String, String> info) {
        // Convenience form with empty picVCode and accessToken.
        facebookLogin(anonymousId, unionId, apps, "", "", info);
    }

    @Override
    public void thirdLogin(String platform, String uuid, String token, String accessToken, String authCode, Map<String, String> info) {
        LogUtil.i(TAG, "thirdLogin: platform-" + platform + ",thirdId-" + uuid + ",extra-" + authCode);
        // If the view is detached, nothing is sent and the platform and id fields keep their
        // previous values.
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        if (info == null) {
            info = new HashMap<>();
        }
        // Set before the request is issued so the callback can stamp them onto the bean.
        this.mThirdPlatform = platform;
        this.mThirdId = uuid;
        // The auth code travels in the info map under the key "picVCode", overwriting any value
        // the caller put there.
        info.put("picVCode", authCode);
        LoginModel.thirdLogin(mView.context(), 212, platform, uuid, token, accessToken, info, getCallback());
    }

    @Override
    public void thirdLogin(String platform, String uuid, Map<String, String> info) {
        LogUtil.i(TAG, "thirdLogin: " + platform);
        // Sends empty token, access token and auth code, so "picVCode" is stored as an empty
        // string.
        thirdLogin(platform, uuid, "", "", "", info);
    }
}
