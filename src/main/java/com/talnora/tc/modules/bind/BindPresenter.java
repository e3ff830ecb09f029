/*
 * Runs the account-binding screen. It checks input, asks the login service whether the account
 * already has a phone or email bound, and, for a phone, checks how many accounts that number is
 * already tied to. It then requests a verification code, and bind later submits the entered code
 * with the same phone or email. The only shared state is the view inherited from BasePresenter.
 * Every callback first checks isViewDetachView, so a result that arrives after the view has gone
 * is dropped. checkPhoneArea runs on its own to fill the phone-area list.
 */
package com.talnora.tc.modules.bind;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.BindCountBean;
import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.PhoneAreaResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the presenter half of BindContract; every result goes back through mView, either as a
 * toast or as a call to a specific view method.
 */
public class BindPresenter extends BasePresenter<BindContract.View> implements BindContract.Presenter {

    /**
     * Entry point of the code flow. A message value of "1" for accountType means a phone number
     * and "0" means an email address. Any other value passes validation but ends silently after
     * the lookup.
     */
    @Override
    public void getVerificationCode(final String userName, String password, final String accountType, final String message) {
        if (isViewDetachView()) {
            return;
        }
        // The password is only checked for presence here; it is not sent by this method or by the
        // requests it chains to.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));
            return;
        }
        if (TextUtils.isEmpty(message)) {
            mView.toast(getResourceString("e_twui4_t_phone_email_empty"));
            return;
        }
        // Each request starts by showing the loader, and each of its callbacks hides it again
        // before reporting anything.
        mView.showLoading();
        // Fetches the account's current binding state so an already-bound phone or email is
        // reported instead of sending a new code.
        LoginService.getUserInfoByUsername(mView.getAty(), userName, new EfunHttpRequestCallback<EfunBaseEntity<BindMessageBean>>() {
            @Override
            public void onCancelled() {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
            }

            @Override
            public void onFailed(String error) {
                if (isViewDetachView()) {
                    return;
                }
                // If hideLoading returns false, the callback stops without showing the error.
                if (mView.hideLoading()==false) {
                    return;
                }
                mView.toast(error);
            }

            @Override
            public void onSuccess(EfunBaseEntity<BindMessageBean> efunBaseEntity) {
                if (isViewDetachView()) {
                    return;
                }
                if (mView.hideLoading()==false) {
                    return;
                }
                if (efunBaseEntity == null) {
                    return;
                }
                BindMessageBean data = efunBaseEntity.getData();
                // Only the code e1000 with non-null data counts as success; anything else shows
                // the server's message.
                if ("e1000".equals(efunBaseEntity.getCode()) && data != null) {
                    if ("1".equals(accountType)) {
                        // A phone is treated as unbound when the account is not flagged as bound
                        // or no telephone is stored. For example, isBindEfun true with an empty
                        // telephone still goes on to the count check.
                        if (!data.isBindEfun() || TextUtils.isEmpty(data.getTelephone())) {
                            //没有绑定手机
                            checkBindCount(userName, accountType, message);
                        } else {
                            mView.hasBind("1", data.getTelephone());
                        }
                    } else if ("0".equals(accountType)) {
                        // The email path skips checkBindCount and asks for a code directly,
                        // passing an empty telephone so that requestVerificationCode takes its
                        // email branch.
                        if (!data.isBindEfun() || TextUtils.isEmpty(data.getEmail())) {
                            //没有绑定邮箱
                            requestVerificationCode(userName, "", message);
                        } else {
                            mView.hasBind("0", data.getEmail());
                        }
                    }
                }else{
                    LogUtil.e("checkBindState fail : "+efunBaseEntity.getMessage());
                    mView.toast(efunBaseEntity.getMessage());
                }
            }
        });
    }

    /**
     * Asks the server how many accounts already use the given phone or email, and only requests a
     * code when that count is zero or less.
     */
    private void checkBindCount(final String userName, final String accountType, final String message) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // Only one of phone or email is filled, depending on accountType. For example, accountType
        // "1" with message "0912…" sends phone=message and email="".
        String phone = "1".equals(accountType) ? message : "";
        String email = "0".equals(accountType) ? message : "";
        LoginService.checkBindCount(mView.getAty(), phone, email, new EfunHttpRequestCallback<EfunBaseEntity<BindCountBean>>() {
            @Override
            public void onCancelled() {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
            }

            @Override
            public void onFailed(String error) {
                if (isViewDetachView()) {
                    return;
                }
                if (mView.hideLoading()==false) {
                    return;
                }
                mView.toast(error);
            }

            @Override
            public void onSuccess(EfunBaseEntity<BindCountBean> bindCountBeanEfunBaseEntity) {
                if (isViewDetachView()) {
                    return;
                }
                if (mView.hideLoading()==false) {
                    return;
                }
                // Unlike getUserInfoByUsername's callback, this one does not test the entity for
                // null before reading it.
                BindCountBean data = bindCountBeanEfunBaseEntity.getData();
                if ("e1000".equals(bindCountBeanEfunBaseEntity.getCode()) && data != null) {
                    if ("1".equals(accountType)) {
                        // A positive phoneCount means the number is already linked to another game
                        // account, so the user gets a toast and no code is sent.
                        if (data.getPhoneCount() <= 0) {
                            //需要验证码
                            requestVerificationCode(userName, message, "");
                        } else {
                            //此手机号已绑定过游戏账号
                            mView.toast(getResourceString("e_twui4_bind_phone_has_bind"));
                        }
                    } else if ("0".equals(accountType)) {
                        if (data.getEmailCount() <= 0) {
                            requestVerificationCode(userName, "", message);
                        }
                    }
                } else {
                    LogUtil.e("checkBindCount： " + bindCountBeanEfunBaseEntity.getMessage());
                    mView.toast(bindCountBeanEfunBaseEntity.getMessage());
                }
            }
        });

    }

    /**
     * Sends a verification code to whichever target is non-empty. Email is checked first, so if
     * both are filled, only the email gets a code. If both are empty, the loader is shown and no
     * request is made.
     */
    private  void  requestVerificationCode(String userName, String telephone, String email)
    {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // Both branches behave the same and differ only in the service call. On e1000 the view is
        // told the code was sent; otherwise the server's message is shown.
        if (!TextUtils.isEmpty(email)) {
            LoginService.authEmailVerifyCode(mView.getAty(), email, userName, new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onCancelled() {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                }

                @Override
                public void onFailed(String error) {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                    mView.toast(error);
                }

                @Override
                public void onSuccess(EfunBaseEntity efunBaseEntity) {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                    // The loader is already hidden at this point, so a null entity simply ends the
                    // flow without any message.
                    if (efunBaseEntity == null) return;
                    if ("e1000".equals(efunBaseEntity.getCode())) {
                        mView.getVerificationCodeSucceed();
                    } else {
                        mView.toast(efunBaseEntity.getMessage());
                    }
                }
            });
        } else if (!TextUtils.isEmpty(telephone)) {
            LoginService.authPhoneVerifyCode(mView.getAty(), telephone, userName, new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onCancelled() {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                }

                @Override
                public void onFailed(String error) {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                    mView.toast(error);
                }

                @Override
                public void onSuccess(EfunBaseEntity efunBaseEntity) {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                    if (efunBaseEntity == null) return;
                    if ("e1000".equals(efunBaseEntity.getCode())) {
                        mView.getVerificationCodeSucceed();
                    } else {
                        mView.toast(efunBaseEntity.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Submits the entered verification code to bind the phone or the email. The username and
     * verification code are required, but the password is passed through without an emptiness
     * check.
     */
    @Override
    public void bind(String userName, String password, String verifyCode, String email, String telephone) {
        if (isViewDetachView()) {
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            mView.toast(getResourceString("e_twui4_t_verify_empty"));
            return;
        }
        mView.showLoading();
        // Telephone takes precedence: if both telephone and email are filled, only bindPhone is
        // called. This is the reverse of the order used in requestVerificationCode.
        if (!TextUtils.isEmpty(telephone)) {
            LoginService.bindPhone(mView.getAty(), userName, password, telephone, verifyCode, new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onCancelled() {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                }

                @Override
                public void onFailed(String error) {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                    mView.toast(error);
                }

                @Override
                public void onSuccess(EfunBaseEntity efunBaseEntity) {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                    // On success the server's message is passed to bindSucceed for display; on
                    // failure it is logged and shown as a toast.
                    if ("e1000".equals(efunBaseEntity.getCode())) {
                        mView.bindSucceed(efunBaseEntity.getMessage());
                    } else {
                        LogUtil.e("assist_bind fail : " + efunBaseEntity.getMessage());
                        mView.toast(efunBaseEntity.getMessage());
                    }
                }
            });
        } else if (!TextUtils.isEmpty(email)) {
            LoginService.bindEmail(mView.getAty(), userName, password, email, verifyCode, new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onCancelled() {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                }

                @Override
                public void onFailed(String error) {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                    mView.toast(error);
                }

                @Override
                public void onSuccess(EfunBaseEntity efunBaseEntity) {
                    if (isViewDetachView()) {
                        return;
                    }
                    mView.hideLoading();
                    if ("e1000".equals(efunBaseEntity.getCode())) {
                        mView.bindSucceed(efunBaseEntity.getMessage());
                    } else {
                        LogUtil.e("assist_bind fail : " + efunBaseEntity.getMessage());
                        mView.toast(efunBaseEntity.getMessage());
                    }
                }
            });
        }
    }


    /**
     * Loads the list of phone area codes from the platform domain and hands the parsed response to
     * the view. This method does not show the loader.
     */
    @Override
    public void checkPhoneArea() {
        if (isViewDetachView()) {
            return;
        }
        // These request parameters carry the SDK language, the stored login data as accessToken,
        // and the device uuid alongside fixed platform and version fields.
        Map<String, String> param = new HashMap<>();
        param.put("platform", "tn");
        param.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        param.put("type", "area");
        param.put("accessToken", EfunResConfiguration.getSDKLoginReturnData());
        param.put("eid", EfunLocalUtil.efun_uuid);
        param.put("packageVersion", "6.5.2");
        param.put("version", "android");
        // Reading the app's versionCode can throw, for example if the package lookup fails. In
        // that case the error is printed and the request goes out without a versionCode parameter.
        try {
            int versionCode = mView.getAty().getPackageManager().
                    getPackageInfo(mView.getAty().getPackageName(), 0).versionCode;
            // Widening to long before String.valueOf yields the same digits as the int. For
            // example, 123 becomes "123".
            param.put("versionCode", String.valueOf((long)versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestClient.newCall(new RequestBeen.Builder().preferredDomain(DomainHelper.getPlatformUrl(mView.getAty()))
                .interfaceAddr("area/listHotAndAllArea.shtml").params(param)
                .callback(new RequestCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        // This callback can arrive after the screen is closed, so it is checked
                        // before touching the view.
                        if (isViewDetachView()) {
                            return;
                        }
                        LogUtil.logJson("checkPhoneArea", response);
                        // Gson returns null for an empty response body, and the null check on the
                        // next line covers that case.
                        PhoneAreaResponse area = GsonUtil.getGson().fromJson(response, PhoneAreaResponse.class);
                        // Both "1000" and "e1000" are accepted as success codes for this endpoint.
                        // Any other code leaves the view's area list unchanged.
                        if (area != null && ("1000".equals(area.getCode())
                                || "e1000".equals(area.getCode()))) {
                            mView.setPhoneArea(area);
                        }
                    }
                }).build(), mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

}
