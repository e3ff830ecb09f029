package com.talnora.os.sdk.phone;

import android.content.Context;

import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's regional account module (com.talnora.os.sdk, not part of this program):
 * asks the account server whether the user has a phone (the login domain's phone check) and
 * answers "ALRESDY_BIND", "NOT_BIND", or null when the server can't say.
 */
public class EfunCheckBindPhone {

    public static void checkBainPhone(Context context, String userId, final OnEfunBindPhoneStateCallback callback) {
        LoginModel.assistValidateUserMessage(context, 0, userId, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                String state = null;
                if (code == ModelCallback.SUCCESS) {
                    try {
                        JSONObject answer = new JSONObject(data);
                        if ("1000".equals(answer.optString("code"))) {
                            state = "1".equals(answer.optString("isAuthPhone")) ? "ALRESDY_BIND" : "NOT_BIND";
                        }
                    } catch (Exception e) {
                        state = null;
                    }
                }
                callback.stateCallback(state);
            }
        });
    }
}
