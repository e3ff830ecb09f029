package com.talnora.krui.inter;

import android.app.Activity;
import android.util.Log;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.DeviceUtil;
import com.talnora.krui.callback.KrUiCallback;
import com.talnora.service.callback.OnLoginCallback;

/**
 * Stand-in for the SDK's KR UI module (com.talnora.krui, not part of this program, with its own
 * screens), bound to the activity of the last init: login signs the device in as a guest ("mac")
 * on the account server and hands the login back; logout reports 7; its pages (phone bind,
 * community, user center) can't be shown here and report closed (8) at once.
 */
public class EfunManager {
    private static final String TAG = "EfunManager";
    private static final int LOGGED_OUT = 7;
    private static final int CLOSED = 8;
    private static EfunManager sInstance;
    private Activity mActivity;

    public static synchronized EfunManager init(Activity activity) {
        if (sInstance == null) {
            sInstance = new EfunManager();
        }
        sInstance.mActivity = activity;
        return sInstance;
    }

    public void efunBaseLogin(final OnLoginCallback callback, boolean autoLogin, KrUiCallback uiCallback) {
        LoginModel.thirdLogin(mActivity, 0, "mac", DeviceUtil.getUUID(mActivity), "", "", null, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                LoginResultBean bean = code == ModelCallback.SUCCESS ? new LoginResultBean(data) : null;
                if (bean == null || !"e1000".equals(bean.getCode())) {
                    Log.e(TAG, "login failed: " + data);
                    callback.onBackPressed();
                    return;
                }
                bean.setLoginType("mac");
                callback.onSuccess(bean);
            }
        });
    }

    public void efunLoginOut(Activity activity, KrUiCallback callback) {
        callback.onCallback(activity, LOGGED_OUT, null);
    }

    public void efunStartBindPhoneNumberActivityWebView(Activity activity, String serverCode, String roleId,
                                                        boolean showClose, KrUiCallback callback) {
        callback.onCallback(activity, CLOSED, null);
    }

    public void efunOpenSocial(Activity activity, String roleId, String roleName, String serverCode, String vipLevel,
                               KrUiCallback callback) {
        callback.onCallback(activity, CLOSED, null);
    }

    public void efunUserCenter(Activity activity, KrUiCallback callback, String roleId, String roleName,
                               String serverCode, String vipLevel) {
        callback.onCallback(activity, CLOSED, null);
    }

    public void setLoginInfo(Activity activity, String userId, String timestamp, String sign, String accessToken,
                             String expired) {
        Log.i(TAG, "login info of " + userId + " at " + timestamp);
    }
}
