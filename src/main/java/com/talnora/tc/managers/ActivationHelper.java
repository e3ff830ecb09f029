/*
 * Tracks, through SPUtil under one key, whether this device must enter an activation code, using
 * three states: unknown, verified and unverified. checkActivationStatus queries
 * standard_checkIsBound.shtml only while the stored state is unknown and saves the state derived
 * from the server's code. isNeedActivation then returns true only for the unverified state.
 * alreadyActivation and setActivationUnknow overwrite the stored state directly, and a separate
 * in-memory string set by setNewActivation drives isRandomActivation.
 */
package com.talnora.tc.managers;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.login.comm.jnibridge.CCJ;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivationHelper {
    /**
     * All three states share this one key, and the int values themselves are what gets persisted,
     * so renumbering them would misread values already stored.
     */
    private static final String ACTIVATION_CODE = "ACTIVATION_CODE";
    private static final int ACTIVATION_UNKNOW = 0;
    private static final int ACTIVATION_VERIFIED = 1;
    private static final int ACTIVATION_UNVERIFIED = 2;
    private static String newActivation;
    public static boolean isNeedActivation(Context context) {
        // Unknown and verified both return false, so a failed or still-pending check never asks
        // the user for a code.
        if (ACTIVATION_UNVERIFIED == SPUtil.getInteger(context, ACTIVATION_CODE)) {
            LogUtil.i("需要预热码");
            return true;
        }
        LogUtil.i("不需要预热码");
        return false;
    }
    public static void alreadyActivation(Context context) {
        SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_VERIFIED);
    }
    public static void setActivationUnknow(Context context) {
        SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNKNOW);
    }
    public static void checkActivationStatus(final Context context) {
        // Once verified or unverified is saved, no further request is made until
        // setActivationUnknow resets the state.
        if (ACTIVATION_UNKNOW == SPUtil.getInteger(context, ACTIVATION_CODE)) {
            final Map<String, String> params = new HashMap<>();
            params.put("gameCode", EfunResConfiguration.getGameCode(context));
            // The server checks the pairing of game code and this device id.
            params.put("eid", EfunLocalUtil.getEfunUUid(context));
            HttpRequestClient.newCall(new RequestBeen.Builder()
                    .preferredDomain(DomainHelper.getLoginPreferredUrl(context))
                    .spareDomain(DomainHelper.getLoginSpareUrl(context))
                    .interfaceAddr("standard_checkIsBound.shtml")
                    .params(params)
                    .callback(new RequestCallback() {
                        @Override
                        public void onError() {
                            //网络请求失败时保持未知状态，不需要预热码
                        }
                        @Override
                        public void onSuccess(String response) {
                            LogUtil.logJson("ActivationStatus", response);
                            BaseResponse dataBean = GsonUtil.getGson().fromJson(response, BaseResponse.class);
                            if (dataBean != null) {
                                // Mapping: "1000" stores verified, "2000" stores unknown so the
                                // next call queries again, and any other code, for example "3000",
                                // stores unverified.
                                if ("1000".equals(dataBean.getCode())) {
                                    // 已激活
                                    SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_VERIFIED);
                                } else if ("2000".equals(dataBean.getCode())) {
                                    // 不需要激活
                                    SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNKNOW);
                                } else {
                                    // 未激活
                                    SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNVERIFIED);
                                }
                            } else {
                                // A null parse result is stored as unknown, which keeps
                                // isNeedActivation false and allows a later retry.
                                SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNKNOW);
                            }
                        }
                    })
                    .build(), CCJ.getContext(), HttpRequestClient.Request.POST, false).execute();
        }
    }
    //值为"false"时isRandomActivation返回false，其他值均返回true
    public static void setNewActivation(Context context, String newActivation) {
        // The value lives only in this static field, is not persisted, and is null again after the
        // process restarts; the context argument is not used.
        ActivationHelper.newActivation = newActivation;
    }
    public static boolean isRandomActivation(Context context) {
        return !"false".equals(newActivation);
    }

}
