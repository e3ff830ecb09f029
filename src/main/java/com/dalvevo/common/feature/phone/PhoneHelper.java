/*
 * Three static methods each send one LoginModel request with a fixed integer tag and an anonymous
 * ModelCallback, and that callback acts only when the returned tag equals the one sent. The state
 * check reads the isAuthPhone field of the JSON reply and reports a boolean to PhoneStateCallback,
 * or hands the raw data to checkFail. The verify-code and bind calls parse the reply into
 * CommonBean with GsonUtil and pass its code and message to PhoneBindCallback. When
 * GsonUtil.fromJson returns null, they pass code "0" and a fixed message instead. No state is kept
 * between calls, and each callback may be null, in which case the result is only logged.
 */
package com.dalvevo.common.feature.phone;

import android.content.Context;

import com.dalvevo.common.feature.bean.CommonBean;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

import org.json.JSONObject;

public class PhoneHelper {

    private final static String TAG = "PhoneHelper";

    /**
     * 查询是否强制绑定手机号
     *
     * @param context 上下文
     * @param userId  用户id
     * @param cb      {@link PhoneStateCallback} 回调
     */
    public static void checkPhoneStateByUserId(Context context, String userId, PhoneStateCallback cb) {
        LogUtil.i(TAG, "checkPhoneStateByUserId: Called!");

        // The tag passed here must equal the one checked in onModelResult, or the reply is dropped
        // without reaching cb.
        LoginModel.assistValidateUserMessage(context, 173,
                userId, new ModelCallback() {
                    @Override
                    public void onModelResult(int modelTag, int result, String data) {
                        // Replies carrying any other tag are ignored, so cb gets nothing for them.
                        if (173 == modelTag) {
                            LogUtil.i(TAG, "checkPhoneStateByUserId code: " + result);
                            LogUtil.i(TAG, "checkPhoneStateByUserId onModelResult: " + data);
                            // Only result SUCCESS parses the payload. Any other result passes the raw
                            // data to checkFail.
                            if (result == ModelCallback.SUCCESS) {
                                try {
                                    // optString turns a missing field into "" and a number into
                                    // its text, so {"isAuthPhone":1} gives true while
                                    // {"isAuthPhone":"0"} and {} both give false without failing.
                                    // Only a reply that is not a JSON object throws, and that
                                    // reaches checkFail.
                                    boolean isAuth = "1".equals(new JSONObject(data).optString("isAuthPhone"));
                                    if (cb != null) {
                                        cb.isAuthPhone(isAuth);
                                    }
                                } catch (Exception e) {
                                    LogUtil.w(TAG, "Exception while checkPhoneStateByUserId ", e);
                                    if (cb != null) {
                                        cb.checkFail(data);
                                    }
                                }
                            } else {
                                if (cb != null) {
                                    cb.checkFail(data);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取验证码，强制绑定手机
     *
     * @param context 上下文
     * @param phone   手机号
     */
    public static void getVerifyCodeAuthPhone(Context context, String phone, PhoneBindCallback cb) {
        LogUtil.i(TAG, "getVerifyCodeAuthPhone: Called!");
        // Same request-and-tag pattern as the state check, but the reply is read as a CommonBean
        // instead of a raw JSONObject.
        LoginModel.getVerifyCodeAuthPhone(context, 174,
                "", phone, new ModelCallback() {
                    @Override
                    public void onModelResult(int modelTag, int code, String data) {
                        LogUtil.d(TAG, "tag: " + modelTag);
                        LogUtil.d(TAG, "code: " + code);
                        LogUtil.d(TAG, "data: " + data);
                        if (174 == modelTag) {
                            // A non-null bean forwards the server's own code and message
                            // unchanged, and the return skips the fallback below.
                            CommonBean bean = GsonUtil.fromJson(data, CommonBean.class);
                            if (bean != null && cb != null) {
                                cb.onResult(bean.getCode(), bean.getMessage());
                                return;
                            }
                            if (cb != null){
                                // The fallback keeps the onResult(code, message) shape, so the
                                // caller handles an unparsed reply like any other result.
                                cb.onResult("0", "Failed to get verification code!");
                            }
                        }
                    }
                });
    }

    /**
     * 绑定手机号至uid
     *
     * @param context          上下文
     * @param userId           用户id
     * @param phone            手机号
     * @param verificationCode 验证码
     */
    public static void bindPhoneWithUid(Context context, String userId, String phone, String verificationCode,
                                        String origin, PhoneBindCallback cb) {
        LogUtil.i(TAG, "bindPhoneWithUid: Called!");
        // userId, phone, verificationCode and origin are passed straight through. A verification
        // code from getVerifyCodeAuthPhone is expected here.
        LoginModel.bindPhoneWithUid(context, 175,
                userId, phone, verificationCode, origin, new ModelCallback() {
                    @Override
                    public void onModelResult(int modelTag, int code, String data) {
                        LogUtil.d(TAG, "tag: " + modelTag);
                        LogUtil.d(TAG, "code: " + code);
                        LogUtil.d(TAG, "data: " + data);
                        if (175 == modelTag) {
                            // Parsed and forwarded exactly as in getVerifyCodeAuthPhone, with its
                            // own fallback message for the bind case.
                            CommonBean bean = GsonUtil.fromJson(data, CommonBean.class);
                            if (bean != null && cb != null) {
                                cb.onResult(bean.getCode(), bean.getMessage());
                                return;
                            }
                            if (cb != null){
                                cb.onResult("0", "Failed to bind phone!");
                            }
                        }
                    }
                });
    }
}
