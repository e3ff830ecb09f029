/*
 * Drives the home screen's login buttons. Each entry point obtains a platform id: the device
 * ("mac") UUID, Facebook, Google or baha. Each then funnels it into thirdPlatLogin, which posts it
 * through LoginService.thirdLogin and routes the reply back to the view. The device path first
 * asks LoginService.checkBind whether the UUID is already bound, and it logs in only if it is not.
 * Every method reaches the screen through the inherited mView. Entry points and most async
 * callbacks check isViewDetachView first, because replies can arrive after the view has gone. A
 * successful login ends in the view's loginSucceed, sometimes after a toast.
 */
package com.talnora.tc.modules.home;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.CheckBindBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;
import com.talnora.tc.util.TrackUtil;
import com.facebook.efun.FbSp;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {
    
    @Override
    public void macLogin() {
        // Returns with no feedback when the view has detached, since every step below needs a live
        // Activity from getAty().
        if (isViewDetachView()) return;
        // Device login proceeds if the app holds WRITE_EXTERNAL_STORAGE, or otherwise if
        // EfunLocalUtil reports the UUID as private.
        boolean isHasPermission = ActivityCompat.checkSelfPermission(((HomeContract.View)mView).getAty(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // A private UUID can be read without the storage permission
        if (isHasPermission || EfunLocalUtil.isPrivateUUID(((HomeContract.View)mView).getAty())){
            LogUtil.i("uuid " + EfunLocalUtil.getEfunUUid(((HomeContract.View)mView).getAty()));
            getUserNameByMac();
        } else {
            // With neither condition met, the attempt ends here with only a log line, and the view
            // is not told.
            LogUtil.e("mac login while permission deny!");
        }
    }
    
    
    /**
     * Asks the server whether this device's UUID is already bound to an account. If it is, the
     * user gets a toast naming that account and no login happens. If it is not, a device login
     * runs with the UUID as the id. sdkVersion carries DataHelper.getPartnerName's value.
     */
    private void getUserNameByMac() {
        String uuid = EfunLocalUtil.getEfunUUid(((HomeContract.View)mView).getAty());
        String sdkVersion = DataHelper.getPartnerName(((HomeContract.View)mView).getAty());
        LoginService.checkBind(((HomeContract.View)mView).getAty(), uuid, "mac", "", "", sdkVersion, new
                EfunHttpRequestCallback<EfunBaseEntity<CheckBindBean>>() {
                    @Override
                    public void onSuccess(EfunBaseEntity<CheckBindBean> entity) {
                        // Only code e1000 is acted on, so a successful response with any other
                        // code produces neither a toast nor a login.
                        if ("e1000".equals(entity.getCode())) {
                            if (entity.getData() != null) {
                                if (entity.getData().isBind()) {
                                    String nickname = entity.getData().getUserName();
                                    // The bound account's user name is inserted into the localized
                                    // tip through the string resource's format argument.
                                    String mac_login_has_bind = ((HomeContract.View)mView).getAty().getString(R.string.e_twui4_t_mac_login_has_bind_tips, nickname);
                                    ((HomeContract.View)mView).toast(mac_login_has_bind);
                                } else {
                                    // Device logins carry no business id, so an empty string is
                                    // passed.
                                    thirdPlatLogin("mac", uuid, "");
                                }
                            } else {
                                EfunLogUtil.logD("entity.getData == null");
                                ((HomeContract.View)mView).toast(entity.getMessage());
                            }
                        }
                    }
    
                    @Override
                    public void onFailed(String errMsg) {
                        ((HomeContract.View)mView).toast(errMsg);
                    }
    
                    // Cancellation gives no feedback; this path never showed a loading indicator,
                    // so there is nothing to hide.
                    @Override
                    public void onCancelled() {
    
                    }
                });
    }
    
    /**
     * Shared final step for all four login types. It shows loading, records the type, sends
     * thirdType, thirdId, an optional token, businessId, the advertiser name and the partner name
     * to LoginService.thirdLogin, and then maps the reply to the view. thirdType must be one of
     * "mac", "fb", "google" or "baha" for the type-specific branches below to match.
     */
    private void thirdPlatLogin(final String thirdType, final String thirdId, final String businessId) {
        if (isViewDetachView()) return;
        ((HomeContract.View)mView).showLoading();
        // The login type is saved before the request, so it stays stored even when the request
        // fails.
        DataHelper.saveThirdLoginType(((HomeContract.View)mView).getAty(), thirdType);
        final String efunPartnerAdv = DataHelper.getAdvertisersName(((HomeContract.View)mView).getAty());
        String sdkVersion = DataHelper.getPartnerName(((HomeContract.View)mView).getAty());
        // Only Facebook logins send a token, read from FbSp; every other type sends an empty
        // string.
        String token = "";
        if ("fb".equals(thirdType)) {
            token = FbSp.getTokenForBusiness(((HomeContract.View)mView).getAty());
        }
        LoginService.thirdLogin(((HomeContract.View)mView).getAty(), thirdType, thirdId, token, businessId, efunPartnerAdv, sdkVersion,
                new
                        EfunHttpRequestCallback<EfunLoginBean>() {
                            @Override
                            public void onSuccess(final EfunLoginBean bean) {
                                if (isViewDetachView()) return;
                                // hideLoading returns a boolean, and when it is false the response
                                // is dropped entirely. No result is saved and the view gets no
                                // callback.
                                if (!((HomeContract.View)mView).hideLoading()) {
                                    return;
                                }
                                if ("e1000".equals(bean.getCode()) && bean.getData() != null) {
                                    // The view receives this entity on success. It merges the
                                    // response fields with the login type and the platform id,
                                    // which the response itself does not echo back.
                                    LoginResultEntity loginResultEntity = new LoginResultEntity();
                                    loginResultEntity.setCode(bean.getCode());
                                    loginResultEntity.setMessage(bean.getMessage());
                                    loginResultEntity.setLoginType(thirdType);
                                    loginResultEntity.setSessionToken(bean.getData().getSessionToken());
                                    loginResultEntity.setEvent(bean.getData().getEvent());
                                    loginResultEntity.setStatus(bean.getData().getStatus());
                                    loginResultEntity.setThirdPlateId(thirdId);
                                    // Stored as soon as the response is e1000 with data, before
                                    // the status checks. Device statuses that end in only a toast
                                    // or a dialog therefore still overwrite the auto-login type
                                    // and id.
                                    DataHelper.saveAutoLoginType(((HomeContract.View)mView).getAty(), thirdType,
                                            thirdId);
                                    // A device login's outcome depends on the status field,
                                    // compared case-insensitively. eaa064 completes the login.
                                    // eaa037 shows only the message. eaa035 opens a notice dialog
                                    // that carries the entity so the view can continue. eaa036
                                    // opens a warning dialog. Any other status is only logged.
                                    if ("mac".equals(thirdType)) {
                                        String status = bean.getData().getStatus();
                                        if ("eaa064".equalsIgnoreCase(status)) {
                                            // When a refund tip is present, it is shown first and
                                            // loginSucceed runs from the toast's callback, so
                                            // completion waits for the toast.
                                            if (!TextUtils.isEmpty(bean.getData().getRefundTip())) {
                                                ((HomeContract.View)mView).toast(bean.getData().getRefundTip(),
                                                        new BaseFragment.ToastCallback() {
                                                            @Override
                                                            public void callback() {
                                                                ((HomeContract.View)mView).loginSucceed(loginResultEntity);
                                                            }
                                                        });
                                            } else {
                                                ((HomeContract.View)mView).loginSucceed(loginResultEntity);
                                            }
                                        } else if ("eaa037".equalsIgnoreCase(status)) {
                                            ((HomeContract.View)mView).toast(bean.getMessage());
                                        } else if ("eaa035".equalsIgnoreCase(status)) {
                                            ((HomeContract.View)mView).macNoticeDialog(bean.getMessage(),
                                                    loginResultEntity);
                                        } else if ("eaa036".equalsIgnoreCase(status)) {
                                            ((HomeContract.View)mView).macWarnDialog(bean.getMessage());
                                        } else {
                                            LogUtil.e("免注册登入,出现未知错误，status --> " + status);
                                        }
                                    } else {
                                        // Records one tracking event per platform; an unrecognized
                                        // type records nothing but still completes below.
                                        switch (thirdType) {
                                            case "fb":
                                                TrackUtil.eventLog(((HomeContract.View)mView).getAty(), "fbLogin");
                                                break;
                                            case "google":
                                                TrackUtil.eventLog(((HomeContract.View)mView).getAty(), "gooLogin");
                                                break;
                                            case "baha":
                                                TrackUtil.eventLog(((HomeContract.View)mView).getAty(), "bahaLogin");
                                                break;
                                            default:
                                        }
        
                                        // Same rule as the device path: a refund tip delays
                                        // loginSucceed until its toast finishes.
                                        if (!TextUtils.isEmpty(bean.getData().getRefundTip())) {
                                            ((HomeContract.View)mView).toast(bean.getData().getRefundTip(), new BaseFragment.ToastCallback() {
                                                @Override
                                                public void callback() {
                                                    ((HomeContract.View)mView).loginSucceed(loginResultEntity);
                                                }
                                            });
                                        } else {
                                            ((HomeContract.View)mView).loginSucceed(loginResultEntity);
                                        }
                                    }
                                } else {
                                    ((HomeContract.View)mView).toast(bean.getMessage());
                                    // A response that is not e1000 or has no data is reported as
                                    // the server's message, and loading has already been hidden
                                    // above.
                                    LogUtil.i("thirdPlatLogin", "onFailed : " + bean.getMessage());
                                }
                            }
            
                            @Override
                            public void onFailed(String errMsg) {
                                // On transport failure, loading is hidden before the error text is
                                // shown, so the screen does not stay blocked.
                                if (isViewDetachView()) return;
                                ((HomeContract.View)mView).hideLoading();
                                ((HomeContract.View)mView).toast(errMsg);
                                LogUtil.i("thirdPlatLogin", "onFailed : " + errMsg);
                            }
            
                            @Override
                            public void onCancelled() {
                                if (isViewDetachView()) return;
                                ((HomeContract.View)mView).hideLoading();
                                LogUtil.i("thirdPlatLogin", "onCancelled ");
                            }
                        });
        
        
    }
    
    
    @Override
    public void facebookLogin(Activity activity) {
        // The Facebook flow needs the caller's Activity rather than getAty(), and it is handed
        // straight to FBUtil.
        if (isViewDetachView()) return;
        FBUtil.login(activity, new FBUtil.Callback() {
            @Override
            public void onSuccess(FBUtil.FacebookUser user) {
                LogUtil.i("fbid " + user.getFbId());
                LogUtil.i("Name " + user.getName());
                LogUtil.i("Gender " + user.getGender());
                LogUtil.i("BusinessId " + user.getBusinessId());
                if (isViewDetachView()) return;
                // Stores the Facebook business id under a key equal to the Facebook id, so it can
                // later be looked up per user.
                SPUtil.save(((HomeContract.View)mView).getAty(), user.getFbId(), user.getBusinessId());
                DataHelper.saveFacebookAccountName(((HomeContract.View)mView).getAty(), user.getName());
                // The Facebook id becomes the platform id and the business id is forwarded;
                // thirdPlatLogin then adds the FbSp token.
                thirdPlatLogin("fb", user.getFbId(), user.getBusinessId());
            }
            
            @Override
            public void onFail(String message) {
                LogUtil.e(message);
                if (isViewDetachView()) return;
                ((HomeContract.View)mView).toast(message);
            }
        });
    }
    
    @Override
    public void googleLogin() {
        if (isViewDetachView()) return;
        // GoogleUtil.login is given only a callback, not an Activity.
        GoogleUtil.login(new GoogleUtil.Callback() {
            @Override
            public void onSuccess(GoogleUtil.GoogleUser user) {
                LogUtil.i("googleId " + user.getGoogleId());
                LogUtil.i("Name " + user.getName());
                LogUtil.i("email " + user.getEmail());
                LogUtil.i("photo " + user.getPhotoUrl());
                if (isViewDetachView()) return;
                DataHelper.saveGoogleAccountName(((HomeContract.View)mView).getAty(), user.getName());
                // The icon URL is saved, keyed by Google id, only when Google supplies one, so an
                // empty URL never overwrites a stored icon.
                if (!TextUtils.isEmpty(user.getPhotoUrl())) {
                    DataHelper.savaIconUrlbyId(((HomeContract.View)mView).getAty(), user.getGoogleId(), user.getPhotoUrl());
                }
                thirdPlatLogin("google", user.getGoogleId(), "");
            }
            
            @Override
            public void onFail(String message) {
                LogUtil.e(message);
                ((HomeContract.View)mView).toast(message);
            }
        });
    }
    
    @Override
    public void bahaLogin() {
        if (isViewDetachView()) return;
        // Unlike the Google flow, baha login needs the view's Activity, and its callback delivers
        // only an id string with no profile data.
        BahaUtil.login(((HomeContract.View)mView).getAty(), new BahaUtil.Callback() {
            @Override
            public void onSuccess(String bahaId) {
                LogUtil.i("bahaId : " + bahaId);
                if (isViewDetachView()) return;
                thirdPlatLogin("baha", bahaId, "");
            }
            
            @Override
            public void onFail(String message) {
                LogUtil.e(message);
                ((HomeContract.View)mView).toast(message);
            }
        });
    }
}
