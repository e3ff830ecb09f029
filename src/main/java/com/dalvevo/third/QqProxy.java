/*
 * Gates QQ login, logout, share and activity-result forwarding behind one static status, which the
 * first isAvailable call resolves by running init. init asks QqManager whether the SDK can be
 * used, and only then initialises QqApi. login and share wrap the SDK callbacks, so callers
 * receive the project's own QqUser bean and numeric error codes.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.dalvevo.third.qq.QqApi;
import com.dalvevo.third.qq.QqCallback;
import com.dalvevo.third.qq.QqManager;
import com.dalvevo.third.qq.QqUser;
import com.dalvevo.util.LogUtil;

/**
 *  QqProxy
 */
public class QqProxy {
    private static final String TAG = QqProxy.class.getSimpleName();
    private static final String SDK_INVALID_MSG = "QQ SDK is not available";

    /**
     * NULL until init completes once with a non-null context; afterwards it is OPEN or CLOSE, and
     * isAvailable never re-runs init.
     */
    private static Status mQqStatus = Status.NULL;       // SDK状态

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        if (context == null) {
            LogUtil.w(TAG, "init: context is null");
            return;
        }
        // Declared outside the try so that QqApi.init below runs only when QqManager reported
        // availability without throwing; a throw leaves it false.
        boolean isAvailable = false;
        try {
            LogUtil.d(TAG, "version: " + QqManager.getVersion());
            LogUtil.d(TAG, "sdk version: " + QqManager.getSdkVersion());
            isAvailable = QqManager.isAvailable(context);
            if (isAvailable) {
                mQqStatus = Status.OPEN;
            } else {
                mQqStatus = Status.CLOSE;
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
        } finally {
            // Covers the catch paths, where no status was assigned, for example when the QQ SDK
            // classes are missing at runtime.
            if (Status.NULL.equals(mQqStatus)) {
                mQqStatus = Status.CLOSE;
            }
        }
        LogUtil.d(TAG, "mQQStatus: " + mQqStatus);
        if (isAvailable) {
            QqApi.init(context);
        } else {
            LogUtil.w(TAG, "init: QQ SDK is not available");
        }
    }

    /**
     * 是否可用
     *
     * @param context
     * @return
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable: context is null");
            return false;
        }

        if (Status.NULL.equals(mQqStatus)) {
            init(context);
        }

        return Status.OPEN.equals(mQqStatus);
    }

    public static void login(Context context, final QqContract.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        // May trigger the lazy init. Code 102 marks an unavailable SDK, 201 an SDK login failure,
        // and 202 a success without a user.
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "login: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.onFail(102, SDK_INVALID_MSG);
            }
            return;
        }
        // Checked after availability, so an unavailable SDK still reports to a non-null callback.
        // With no callback there is nobody to hand a result to, so the SDK login is not started.
        if (callback == null) {
            LogUtil.w(TAG, "login: callback is null");
            return;
        }
        QqApi.login(context, new QqCallback.LoginCallback() {
            @Override
            public void onFail(String error) {
                LogUtil.w(TAG, "onFail: " + error);
                callback.onFail(201, error);
            }

            @Override
            public void onSuccess(QqUser qqUser) {
                if (qqUser == null) {
                    LogUtil.w(TAG, "onSuccess: user is null");
                    callback.onFail(202, "user is null");
                    return;
                }
                // Copies the SDK user into the project's bean type, so callers receive the bean
                // rather than the SDK class.
                com.dalvevo.third.bean.QqUser user = new com.dalvevo.third.bean.QqUser();
                user.setOpenid(qqUser.getOpenid());
                user.setAccessToken(qqUser.getAccessToken());
                user.setPayToken(qqUser.getPayToken());
                user.setExpiresIn(qqUser.getExpiresIn());
                callback.onSuccess(user);
            }
        });
    }

    public static void logout(Context context) {
        LogUtil.i(TAG, "logout");
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "logout: " + SDK_INVALID_MSG);
            return;
        }
        QqApi.logout(context);
    }

    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reads the status directly instead of calling isAvailable, so no init runs here. The
        // result is forwarded only if init already left the status OPEN.
        if (!Status.OPEN.equals(mQqStatus)) {
            LogUtil.w(TAG, "share: " + SDK_INVALID_MSG);
            return;
        }
        QqApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void share(Activity activity, String titleUrl, String text, String imageUrl,
                             String url, Bitmap bitmap, final QqContract.ShareCallback callback) {
        LogUtil.i(TAG, "share");
        // An unavailable SDK returns here without invoking callback. Failures reported by the SDK
        // are passed on with code 301.
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "share: " + SDK_INVALID_MSG);
            return;
        }
        QqApi.share(activity, titleUrl, text, imageUrl, url, bitmap, new QqCallback.ShareCallback() {
            @Override
            public void onCanceled() {
                if (callback != null) {
                    callback.onCanceled();
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(301, error);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
