package com.dalvevo.template.customize.phone;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.ae.AeEntrance;
import com.dalvevo.template.customize.phone.impl.AePhone;
import com.dalvevo.template.customize.phone.impl.DefaultPhone;
import com.dalvevo.template.customize.phone.impl.TwPhone;
import com.dalvevo.template.feature.contract.EsdkRegion;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * 手机绑定 模版方法 对外类。
 */
public class PhoneTemplate {
    private static final String TAG = "PhoneTemplate";

    /**
     * Created by whichever call runs first, then reused: AePhone learns its bind result in the
     * onResume after its page, on the instance that opened it.
     */
    private static IPhone mPhone = null;

    /**
     * The kept implementation, first chosen from the configured region: TW, then any AE region,
     * else the default, which does not support phone binding.
     */
    private static IPhone phone(Context context) {
        if (mPhone != null) {
            return mPhone;
        }
        LogUtil.i(TAG, "create: Called!");
        IPhone phone;
        try {
            String region = ConfigUtil.getRegion(context);
            // The version log touches the regional entrance, so a missing module fails here.
            if (EsdkRegion.TW.equals(region)) {
                LogUtil.d(TAG, "tw version: " + TwEntrance.version());
                phone = new TwPhone();
            } else if (EsdkRegion.AE.contains(region)) {
                LogUtil.d(TAG, "ae version: " + AeEntrance.version());
                phone = new AePhone();
            } else {
                phone = new DefaultPhone();
            }
        } catch (NoClassDefFoundError ncdfE) {
            phone = new DefaultPhone();
            LogUtil.e(TAG, "create: NoClassDefFoundError " + ncdfE.getMessage());
        } catch (Exception e) {
            phone = new DefaultPhone();
            LogUtil.e(TAG, "create: Exception", e);
        }
        mPhone = phone;
        return phone;
    }

    /**
     * 游戏Activity的onResume中调用。
     */
    public static void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume: Called!");
        if (activity != null) {
            phone(activity).onResume(activity);
        }
    }

    /**
     * 绑定手机（绑定页面）。
     */
    public static void phoneBind(Activity activity, String userId, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        // A null activity does nothing, and the callback is never called.
        if (activity != null) {
            phone(activity).phoneBind(activity, userId, callback);
        }
    }

    /**
     * 使用验证码绑定手机。
     */
    public static void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode,
                                                     EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called!");
        if (activity != null) {
            phone(activity).phoneBindWithVerificationCode(activity, phoneNumber, verificationCode, callback);
        }
    }

    /**
     * 查询手机绑定状态。
     */
    public static void phoneCheck(Activity activity, String userId, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        if (activity != null) {
            phone(activity).phoneCheck(activity, userId, callback);
        }
    }

    /**
     * 发送验证码。
     */
    public static void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "sendVerificationCode: Called!");
        if (activity != null) {
            phone(activity).sendVerificationCode(activity, phoneNumber, callback);
        }
    }
}
