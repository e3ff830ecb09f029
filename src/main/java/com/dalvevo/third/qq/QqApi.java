package com.dalvevo.third.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static wrapper over the QQ open SDK: login and share to QQ. QqProxy checks availability before
 * each call.
 */
public class QqApi {

    private static final String TAG = "QqApi";

    private static Tencent mTencent;
    /**
     * The listener of the latest login or share, which onActivityResult hands QQ's answer to.
     */
    private static IUiListener mListener;

    /**
     * Creates the QQ instance for the app id e_config_qq_app_id.
     */
    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        String appId = ResourceUtil.getStringByName(context, "e_config_qq_app_id");
        mTencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    /**
     * QQ login needs an Activity; any other context fails through the callback.
     */
    public static void login(Context context, final QqCallback.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        if (mTencent == null || !(context instanceof Activity)) {
            callback.onFail("QQ is not initialized or context is not an Activity");
            return;
        }
        mListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                LogUtil.d(TAG, "login onComplete: " + response);
                // A login answer without ret 0 or without an openid is a failure.
                JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
                if (json == null || json.optInt("ret", -1) != 0 || TextUtils.isEmpty(json.optString("openid"))) {
                    callback.onFail("login fail: " + response);
                    return;
                }
                callback.onSuccess(new QqUser(json.optString("openid"), json.optString("access_token"),
                        json.optString("pay_token"), json.optString("expires_in")));
            }

            @Override
            public void onError(UiError error) {
                callback.onFail(error.errorCode + ": " + error.errorMessage);
            }

            @Override
            public void onCancel() {
                callback.onFail("login cancel");
            }
        };
        mTencent.login((Activity) context, "all", mListener);
    }

    public static void logout(Context context) {
        LogUtil.i(TAG, "logout");
        if (mTencent != null) {
            mTencent.logout(context);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: " + requestCode);
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    /**
     * With a bitmap, the image alone is shared (saved to the cache folder first). Otherwise a link
     * is shared: titleUrl, or url when titleUrl is empty, is the target, text the title and
     * summary, imageUrl the thumbnail.
     */
    public static void share(Activity activity, String titleUrl, String text, String imageUrl, String url,
                             Bitmap bitmap, final QqCallback.ShareCallback callback) {
        LogUtil.i(TAG, "share");
        if (mTencent == null) {
            callback.onFail("QQ is not initialized");
            return;
        }
        Bundle params = new Bundle();
        if (bitmap != null) {
            File file = new File(activity.getCacheDir(), "qq_share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                LogUtil.e(TAG, "share: save bitmap", e);
                callback.onFail("save bitmap fail");
                return;
            }
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, text);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, TextUtils.isEmpty(titleUrl) ? url : titleUrl);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        }
        mListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                callback.onSuccess(String.valueOf(response));
            }

            @Override
            public void onError(UiError error) {
                callback.onFail(error.errorCode + ": " + error.errorMessage);
            }

            @Override
            public void onCancel() {
                callback.onCanceled();
            }
        };
        mTencent.shareToQQ(activity, params, mListener);
    }
}
