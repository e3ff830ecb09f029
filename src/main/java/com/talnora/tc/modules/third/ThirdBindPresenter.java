/*
 * Runs two account flows for a view: binding a third-party identity to a platform account, and
 * logging straight into a platform account. bind checks the account and password locally, then
 * gets an identity from the fb, google or baha helper, or reads the device uuid for mac. It passes
 * that id to bindThirdIdWithEfunAccount, which calls LoginService.bindAccount, while login calls
 * LoginService.login directly. Each callback first checks isViewDetachView so mView is not touched
 * after the view is gone. A code of e1000 counts as success, and the account is saved before the
 * view is told.
 */
package com.talnora.tc.modules.third;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;

/**
 * 该P层主要用于三方用户【绑定EfunAccount】或【直接登录Efun】功能.
 * 两者都需要用到平台的接口，故放在一起调用。
 * <p>1、【绑定EfunAccount】功能会先调用三方【登录】，然后平台【绑定】接口。从而登录成功。
 * <p>2、【登录Efun】功能只调用【登录】接口
 */
public class ThirdBindPresenter extends BasePresenter<ThirdBindContract.View> implements ThirdBindContract.Presenter {

    /**
     * 请求平台【绑定】接口
     */
    private void bindThirdIdWithEfunAccount(String btThirdId, final String thirdPlate, final String account, final String password) {
        // Checked before showLoading because bind reaches this point from asynchronous helper
        // callbacks, by which time the view may have detached.
        if (isViewDetachView()) return;
        mView.showLoading();

        // Partner and advertiser names come from stored data and go out with the request; the
        // empty strings fill slots this flow does not use.
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());

        //绑定
        LoginService.bindAccount(mView.getAty(), btThirdId, "", "", password, account, thirdPlate, partnerName, advertisersName,
                "", "", "", new EfunHttpRequestCallback<EfunBaseEntity>() {
                    @Override
                    public void onFailed(String err) {
                        // The request finishes later, so the view can detach in between; returning
                        // early also skips hideLoading, since there is no view left to update.
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        mView.toast(err);
                    }

                    @Override
                    public void onCancelled() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }

                    @Override
                    public void onSuccess(EfunBaseEntity data) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();

                        // A null body counts as a failure and shows a generic message instead of
                        // the server's.
                        if (data == null) {
                            mView.toast("error");
                            return;
                        }

                        // equals is called on the literal, so a null code falls through to the
                        // else branch and shows the server message instead of throwing.
                        if ("e1000".equals(data.getCode())) {
                            //绑定成功就是登录成功
                            DataHelper.saveAutoLoginType(mView.getAty(), "efun", "");
                            // Auto-login type is stored as efun whatever thirdPlate was, together
                            // with the platform account and password, so the stored login is the
                            // platform account.
                            DataHelper.saveAccountInfo(mView.getAty(), account, password, true);

                            //统计
                            switch (thirdPlate) {
                                // Event names differ from the plate strings: google logs gooBind
                                // and mac logs deviceBind, and an unknown plate logs nothing but
                                // still reaches bindSucceed.
                                case "fb":
                                    TrackUtil.eventLog(mView.getAty(), "fbBind");
                                    break;
                                case "google":
                                    TrackUtil.eventLog(mView.getAty(), "gooBind");
                                    break;
                                case "baha":
                                    TrackUtil.eventLog(mView.getAty(), "bahaBind");
                                    break;
                                case "mac":
                                    TrackUtil.eventLog(mView.getAty(), "deviceBind");
                                    break;
                                default:
                                    break;
                            }

                            // Called only after the account data is saved, so the view sees the
                            // stored state when it reacts.
                            mView.bindSucceed(account, password);
                        } else {
                            mView.toast(data.getMessage());
                        }
                    }
                });
    }


    @Override
    public void bind(final String thirdPlate, final String account, final String password) {
        if (isViewDetachView()) return;

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));//账号或密码不能为空
            return;
        }

        // A letter followed by 5 to 17 word characters gives a total length of 6 to 18: a12345
        // passes, while 1abcde and abcde fail.
        if (!account.matches("^[a-zA-Z]\\w{5,17}$")) {
            mView.toast(getResourceString("e_twui4_t_account_format"));//账户至少6～18位字符,以字母开头
            return;
        }

        //需要过滤掉以efun或yh开头的账号
        if (account.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
            // Reached when the lowercased account starts with efun or yh plus at least one more
            // character. For example, YHplayer lowercases to yhplayer and is rejected, while plain
            // yh already failed the length check above.
            mView.toast(getResourceString("e_twui4_t_account_format2"));//账号能字母开头,且不能以"efun"或"yh"开头
            return;
        }

        // Only the length is checked here, 6 to 18 inclusive, and any characters are allowed.
        if (password.length() < 6 || password.length() > 18) {
            mView.toast(getResourceString("e_twui4_t_password_format"));//密码6～18位字符
            return;
        }

        // Each branch passes a literal plate name onward that matches its case, so the tracking
        // switch in the bind callback sees the same values.
        switch (thirdPlate) {
            case "fb":
                // For fb the helper's bind call supplies the identity, while google and baha use
                // their login calls.
                FBUtil.bind(mView.getAty(), new FBUtil.Callback() {
                    @Override
                    public void onFail(String msg) {
                        // The error is logged before the detach check, so it is recorded even when
                        // no view is left to show it.
                        LogUtil.e(msg);
                        if (isViewDetachView()) return;
                        mView.toast(msg);
                    }

                    @Override
                    public void onSuccess(FBUtil.FacebookUser fbUser) {
                        if (isViewDetachView()) return;
                        bindThirdIdWithEfunAccount(fbUser.getFbId(), "fb", account, password);
                    }
                });
                break;
            case "google":
                GoogleUtil.login(new GoogleUtil.Callback() {
                    @Override
                    public void onFail(String msg) {
                        LogUtil.e(msg);
                        if (isViewDetachView()) return;
                        mView.toast(msg);
                    }

                    @Override
                    public void onSuccess(GoogleUtil.GoogleUser googleUser) {
                        if (isViewDetachView()) return;
                        bindThirdIdWithEfunAccount(googleUser.getGoogleId(), "google", account, password);
                    }
                });
                break;
            case "mac":

                //如果是私有化uuid，则不需要授予权限去获取移动硬件mac地址
                boolean isWriteStoragePermissionAllow = ActivityCompat.checkSelfPermission(mView.getAty(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                // Continues if write-storage permission is granted or the uuid is private.
                // Otherwise it returns with only a log entry, so the user sees no message and no
                // loading indicator.
                if (!isWriteStoragePermissionAllow && !EfunLocalUtil.isPrivateUUID(mView.getAty())) {
                    LogUtil.e("mac login while permission deny!");
                    return;
                }

                // This branch is synchronous: the device uuid is used directly as the third-party
                // id with no callback.
                String uuid = EfunLocalUtil.getEfunUUid(mView.getAty());
                LogUtil.i("uuid " + uuid);
                bindThirdIdWithEfunAccount(uuid, "mac", account, password);
                break;
            case "baha":
                BahaUtil.login(mView.getAty(), new BahaUtil.Callback() {

                    @Override
                    public void onFail(String msg) {
                        LogUtil.e(msg);
                        if (isViewDetachView()) return;
                        mView.toast(msg);
                    }

                    @Override
                    public void onSuccess(String btThirdId) {
                        if (isViewDetachView()) return;
                        bindThirdIdWithEfunAccount(btThirdId, "baha", account, password);
                    }
                });
                break;
            default:
                // An unexpected plate name is only logged; the view gets no feedback.
                LogUtil.e("ThirdBindPresenter bind type is not expected !");
                break;
        }
    }


    /****************************************************************/
    //登录Efun方法
    /****************************************************************/
    @Override
    public void login(final String account, final String password) {

        if (isViewDetachView()) return;

        // Only emptiness is checked here; the format rules that bind enforces are not applied to
        // login.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));
            return;
        }

        // Loading is shown only after validation passes, so a rejected input never leaves an
        // indicator that has to be hidden.
        mView.showLoading();

        String partnerName = DataHelper.getPartnerName(mView.getAty());
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        LoginService.login(mView.getAty(), account, password, "", "", advertisersName, partnerName, new EfunHttpRequestCallback<EfunLoginBean>() {

            @Override
            public void onFailed(String err) {
                if (isViewDetachView()) return;
                mView.hideLoading();
                mView.toast(err);
                LogUtil.i("login", "onFailed : " + err);
            }

            @Override
            public void onCancelled() {
                if (isViewDetachView()) return;
                mView.hideLoading();
                LogUtil.i("login", "onCancelled ");
            }

            @Override
            public void onSuccess(final EfunLoginBean data) {
                if (isViewDetachView()) return;
                mView.hideLoading();

                if (data == null) {
                    mView.toast("error");
                    return;
                }

                if ("e1000".equals(data.getCode())) {
                    //保存登录的用户信息
                    DataHelper.saveAccountInfo(mView.getAty(), account, password, true);
                    DataHelper.saveAutoLoginType(mView.getAty(), "efun", "");

                    // With a null payload the account is already saved and loading hidden, but
                    // loginSucceed is not called, so the view gets no completion signal.
                    if (data.getData() != null) {
                        // The result is built from the response: code and message from the top
                        // level, and session token, event and status from the nested data, with
                        // login type fixed to efun.
                        final LoginResultEntity loginResult = new LoginResultEntity();
                        loginResult.setCode(data.getCode());
                        loginResult.setMessage(data.getMessage());
                        loginResult.setLoginType("efun");
                        loginResult.setSessionToken(data.getData().getSessionToken());
                        loginResult.setEvent(data.getData().getEvent());
                        loginResult.setStatus(data.getData().getStatus());

                        //检查退款提示
                        String tip = data.getData().getRefundTip();
                        // A non-empty refund tip is shown first, and loginSucceed waits for the
                        // toast's callback. Otherwise success is reported at once.
                        if (!TextUtils.isEmpty(tip)) {
                            mView.toast(tip, new BaseFragment.ToastCallback() {
                                @Override
                                public void callback() {
                                    mView.loginSucceed(loginResult);
                                }
                            });
                        } else {
                            mView.loginSucceed(loginResult);
                        }
                    }

                } else {
                    // A non-e1000 code is both logged and shown, with the server message as the
                    // only feedback.
                    LogUtil.i("login", data.getMessage());
                    mView.toast(data.getMessage());
                }
            }
        });
    }

}
