/*
 * Checks registration input and sends it to LoginService, and also fetches captcha images, passing
 * every outcome back to the attached RegisterContract.View. getCaptcha hands the image bytes to
 * loadCaptcha. register validates the account and password locally, shows loading, and then
 * handles the reply in one of two ways: it stores the credentials and builds a LoginResultEntity
 * for registerSucceed, or it asks the view to show the captcha. Each callback that touches the
 * view first returns if the view has detached, because replies arrive after the request.
 */
package com.talnora.tc.modules.register;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.util.LogUtil;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    @Override
    public void getCaptcha(final Context context) {
        // Requests captcha bytes tagged "REGISTER". A failure is toasted through the passed
        // context rather than the view, so it needs no detach check.
        LoginService.getCaptcha(context, "REGISTER", new EfunHttpRequestCallback<byte[]>() {

            @Override
            public void onSuccess(byte[] t) {
                if (isViewDetachView()) return;
                mView.loadCaptcha(t);
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    @Override
    public void register(String account, String password, String code) {
        // Return before any use of mView, because the next two lines read the activity from it.
        if (isViewDetachView()) return;
        String channel = DataHelper.getAdvertisersName(mView.getAty());
        String advertiser = DataHelper.getPartnerName(mView.getAty());
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // The account must start with a letter followed by 5 to 17 word characters, so it is 6
            // to 18 characters long. For example, "a12345" passes and "1abcde" fails.
            if (account.matches("^[a-zA-Z]\\w{5,17}$")) {
                // This runs on the lowercased account, so the prefix check ignores case. For
                // example, "MoverX1" becomes "moverx1", matches "^(mover)" plus at least one more
                // character, and is refused with its own message.
                if (account.toLowerCase().matches("^(mover)[\\w\\W]{1,46}$")) {
                    mView.toast(getResourceString("e_twui4_t_account_format2"));
                    return;
                }
                // Both bounds are inclusive, so a 5-character password is refused and an
                // 18-character one is accepted.
                if (password.length() >= 6 && password.length() <= 18) {
                    mView.showLoading();
                    // Loading is shown before the call and hidden again in all three callbacks.
                    // code is the captcha text typed by the user.
                    LoginService.register(mView.getAty(), account, password, "", channel, advertiser, "", "", code, new EfunHttpRequestCallback<EfunLoginBean>() {
                        @Override
                        public void onCancelled() {
                            if (isViewDetachView()) return;
                            mView.hideLoading();
                            LogUtil.i("login", "onCancelled ");
                        }

                        @Override
                        public void onFailed(String e) {
                            if (isViewDetachView()) return;
                            mView.hideLoading();
                            mView.toast(e);
                            LogUtil.i("login", "onFailed : " + e);
                        }

                        @Override
                        public void onSuccess(EfunLoginBean entity) {
                            if (isViewDetachView()) return;
                            mView.hideLoading();

                            // On "e1000" the account and password are saved with the remember flag
                            // set to true, together with the login type. registerSucceed is only
                            // called when getData() is non-null.
                            if ("e1000".equals(entity.getCode())) {
                                //保存账号和密码，默认记住密码，保存save loginType and autoLoginType
                                DataHelper.saveAccountInfo(mView.getAty(), account, password, true);
                                DataHelper.saveAutoLoginType(mView.getAty(), "efun", "");

                                if (entity.getData()!=null){
                                    LoginResultEntity loginResultEntity = new LoginResultEntity();
                                    loginResultEntity.setCode(entity.getCode());
                                    loginResultEntity.setMessage(entity.getMessage());
                                    loginResultEntity.setLoginType("efun");
                                    loginResultEntity.setSessionToken(entity.getData().getSessionToken());
                                    loginResultEntity.setEvent(entity.getData().getEvent());
                                    loginResultEntity.setStatus(entity.getData().getStatus());
                                    mView.registerSucceed(loginResultEntity);
                                }
                            }else if ("eaa058".equals(entity.getCode())){
                                mView.showCaptcha();
                                mView.toast(entity.getMessage());
                            }

                            // Every response code reaches this point, so the server message is
                            // logged and toasted after the branches above as well.
                            LogUtil.i("login", entity.getMessage());
                            mView.toast(entity.getMessage());
                        }
                    });
                } else {
                    mView.toast(getResourceString("e_twui4_t_password_format"));
                }
            } else {
                mView.toast(getResourceString("e_twui4_t_account_format"));
            }
        } else {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));
        }
    }
}
