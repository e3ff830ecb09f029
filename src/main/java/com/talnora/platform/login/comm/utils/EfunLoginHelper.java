package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.google.gson.JsonObject;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;
import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Reads the login that the game's server verified and handed back to EfunSDK
 * (efunSecurityPassBackSDK), for the delegates that need the uid, sign and timestamp.
 */
public class EfunLoginHelper {
    private static final String TAG = "EfunLoginHelper";

    /**
     * The login as JSON {"userId","timestamp","sign"}; null before a login was handed back.
     */
    public static String fetchLoginReponse(Context context) {
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            return null;
        }
        JsonObject login = new JsonObject();
        login.addProperty("userId", userInfo.getUserId());
        login.addProperty("timestamp", userInfo.getTimestamp());
        login.addProperty("sign", userInfo.getSign());
        return login.toString();
    }

    /**
     * null for no login or text that is not one.
     */
    public static LoginParameters paresLoginResult(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return GsonUtil.getGson().fromJson(response, LoginParameters.class);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "not a login: " + e);
            return null;
        }
    }
}
