// Stand-in for the QQ SDK's com.tencent.tauth.Tencent (open_sdk). The QQ user who signs in is the one the system
// property standin.qq.user names, as "openid" (tests set it with System.setProperty); without it login fails. The
// login answer is the SDK's JSON (ret, openid, access_token, pay_token, expires_in). A share is checked as the
// SDK checks it (a link share needs a title and a target url, an image share a local image) and taken as sent.
// Both answer the listener at once, so no activity result is ever pending.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return TextUtils.isEmpty(appId) ? null : new Tencent(appId);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String openid = System.getProperty("standin.qq.user", "").trim();
        if (openid.isEmpty()) {
            listener.onError(new UiError(-1, "no QQ user signed in"));
            return -1;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", openid)
                    .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("pay_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("expires_in", "7776000"));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
        return 0;
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        boolean image = params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE) == QQShare.SHARE_TO_QQ_TYPE_IMAGE;
        if (image ? TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL))
                : TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                        || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            listener.onError(new UiError(-6, "share params are incomplete"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("appid", appId));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
    }
}
