/*
 * Wraps CoreHelper lookups for domains and version values, and decides the signing-channel code
 * through qxdlSwitch. That method reads the "qxdlswitch" version value. When it is empty or "on",
 * it asks the server via LoginModel.checkIsBound and passes on the reply's code. Otherwise it
 * falls back to "eaa084".
 */
package com.dalvevo.common.manage;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.login.bean.BaseResponse;
import com.dalvevo.core.helper.CoreHelper;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

public class DomainHelper {

    private static final String TAG = "DomainHelper";

    private static final String VERSION = "2.1.16";

    public static String getDomain(Context context, String api) {
        return CoreHelper.getDomain(context, api);
    }

    public static String getDomainValue(Context context, String key) {
        return CoreHelper.getDomainValue(context, key);
    }

    public static String getVersionValue(Context context, String key) {
        return CoreHelper.getVersionValue(context, key);
    }

    /**
     * 签约渠道开关；
     * on（默认值），校验游戏是否已经空中签约，如果有签约则返回签约渠道；
     * 如果没有签约，则保持默认渠道；进行后续渠道流程。
     * off，不校验签约渠道，保持默认渠道，进行后续渠道流程。
     */
    public static void qxdlSwitch(Context context, final ConfigCallback callback) {
        LogUtil.i(TAG, "qxdlSwitch");
        // A null context is only logged; execution continues and the context is still passed to
        // CoreHelper and LoginModel.
        if (context == null) {
            LogUtil.w(TAG, "context is null");
        }
        if (callback == null) {
            LogUtil.w(TAG, "callback is null");
            return;
        }
        String qxdlValue = CoreHelper.getVersionValue(context, "qxdlswitch");
        LogUtil.i(TAG, "qxdlSwitch: " + qxdlValue);
        // Any value other than empty or "on", for example "off", returns "eaa084" synchronously
        // without a network call.
        if (TextUtils.isEmpty(qxdlValue) || "on".equals(qxdlValue)) {
            LoginModel.checkIsBound(context, 117, new ModelCallback() {
                @Override
                public void onModelResult(int tag, int code, String data) {
                    LogUtil.d(TAG, "tag: " + tag);
                    LogUtil.d(TAG, "code: " + code);
                    LogUtil.d(TAG, "data: " + data);
                    if (code == ModelCallback.SUCCESS) {
                        // A successful result with a tag other than 117 never invokes the
                        // callback.
                        if (tag == 117) {
                            // A 1000 reply with empty data, or any code other than 1000,
                            // falls back to "eaa084".
                            if (!TextUtils.isEmpty(data)) {
                                BaseResponse response = GsonUtil.fromJson(data, BaseResponse.class);
                                if (response != null) {
                                    if (!TextUtils.isEmpty(response.getCode())) {
                                        // The server's code string is forwarded unchanged; only an
                                        // empty code is replaced.
                                        callback.result(response.getCode());
                                    } else {
                                        callback.result("eaa084");
                                    }
                                } else {
                                    callback.result("eaa084");
                                }
                            } else {
                                callback.result("eaa084");
                            }
                        }
                    } else {
                        callback.result("eaa084");
                    }
                }
            });
        } else {
            callback.result("eaa084");
        }
    }
}
