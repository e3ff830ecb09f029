/*
 * Wraps the static Adjust SDK calls behind null and empty checks with logging. init reads the app
 * token, an optional app secret and an optional default tracker from string resources looked up by
 * name. It builds a production AdjustConfig whose listeners log each tracking success or failure,
 * and hands it to Adjust.onCreate. onPause and onResume forward activity lifecycle, appWillOpenUrl
 * forwards a deep link, and the tracking methods build AdjustEvent objects; the class keeps no
 * state of its own.
 */
package com.dalvevo.third.adjust;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class AdjustApi {
    private final static String TAG = "AdjustApi";

    public static void appWillOpenUrl(Activity activity) {
        LogUtil.i(TAG, "appWillOpenUrl");
        // A null activity, a null intent and an intent without a data URI each return without
        // contacting Adjust.
        if (activity == null) {
            LogUtil.d(TAG, "appWillOpenUrl: activity is null!");
            return;
        }
        // 获取启动 Activity 的 Intent
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            LogUtil.d(TAG, "appWillOpenUrl data: " + data);
            Adjust.appWillOpenUrl(data, activity.getApplicationContext());
        }
    }

    /**
     * 获取 Adjust Id
     */
    public static String getAdjustId() {
        return Adjust.getAdid();
    }

    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        String appToken = ResourceUtil.getStringByName(context, "e_config_adjust_app_token");
        // The environment is fixed to production; no branch selects the sandbox environment.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                LogUtil.d(TAG, eventSuccessResponseData.toString());
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                LogUtil.w(TAG, eventFailureResponseData.toString());
            }
        });
        // Verbose logging is set unconditionally, so SDK log output is the same in every build.
        config.setLogLevel(LogLevel.VERBOSE);
        // setAppSecret
        String secretId = ResourceUtil.getStringByName(context, "e_config_adjust_secretId");
        String info1 = ResourceUtil.getStringByName(context, "e_config_adjust_info1");
        String info2 = ResourceUtil.getStringByName(context, "e_config_adjust_info2");
        String info3 = ResourceUtil.getStringByName(context, "e_config_adjust_info3");
        String info4 = ResourceUtil.getStringByName(context, "e_config_adjust_info4");
        // The secret is set only when all five strings are non-empty. Each is parsed with
        // Long.parseLong, so a value such as "12a" throws NumberFormatException, which is caught
        // and logged, and init goes on without a secret.
        if (!TextUtils.isEmpty(secretId)
                && !TextUtils.isEmpty(info1)
                && !TextUtils.isEmpty(info2)
                && !TextUtils.isEmpty(info3)
                && !TextUtils.isEmpty(info4)) {
            try {
                config.setAppSecret(Long.parseLong(secretId),
                        Long.parseLong(info1),
                        Long.parseLong(info2),
                        Long.parseLong(info3),
                        Long.parseLong(info4));
            } catch (Exception e) {
                LogUtil.w(TAG, "Exception while setAppSecret", e);
            }
        } else {
            LogUtil.w(TAG, "Adjust app secret config is not available !");
        }
        String defaultTracker = ResourceUtil.getStringByName(context, "e_config_adjust_default_tracker");
        // An empty or missing default tracker leaves the config's default untouched.
        if (!TextUtils.isEmpty(defaultTracker)) {
            config.setDefaultTracker(defaultTracker);
        }
        // Called after every setter so the config is complete when Adjust receives it.
        Adjust.onCreate(config);
    }

    public static void onPause() {
        LogUtil.i(TAG, "onPause");
        // Forwards the pause to Adjust; it pairs with onResume and does no checks of its own.
        Adjust.onPause();
    }

    public static void onResume() {
        LogUtil.i(TAG, "onResume");
        Adjust.onResume();
    }

    /**
     * 设置推送的 token
     */
    public static void setPushToken(Context context, String token) {
        LogUtil.i(TAG, "setPushToken");
        if (context == null) {
            LogUtil.w(TAG, "setPushToken: context is null !");
            return;
        }
        // Together with the context check above, this early return means Adjust never receives an
        // empty push token from here.
        if (TextUtils.isEmpty(token)) {
            LogUtil.w(TAG, "setPushToken: token is empty !");
            return;
        }
        Adjust.setPushToken(token, context);
    }

    /**
     * 发送 Event
     *
     * @param eventName  事件名称
     * @param parameters 发送事件的参数对象，仅传递字符串类型的值
     */
    public static void trackEvent(String eventName, Bundle parameters) {
        LogUtil.i(TAG, "trackEvent");
        if (TextUtils.isEmpty(eventName)) {
            LogUtil.w(TAG, "trackEvent: eventName is empty !");
            return;
        }
        // eventName goes to the AdjustEvent constructor, which takes an event token, so callers
        // must pass a token rather than a display name.
        AdjustEvent event = new AdjustEvent(eventName);
        // A null or empty bundle sends the event with no callback parameters.
        if (parameters != null && parameters.size() > 0) {
            for (String parameterKey : parameters.keySet()) {
                Object value = parameters.get(parameterKey);
                // Only String values are copied; a key holding, say, the int 5 is logged and
                // skipped while the rest of the event is still sent.
                if (value instanceof String) {
                    event.addCallbackParameter(parameterKey, (String) value);
                } else {
                    LogUtil.w(TAG, "trackEvent: Parameter value should be a string : " + parameterKey);
                }
            }
        }
        Adjust.trackEvent(event);
    }

    /**
     * 发送收入事件
     *
     * @param eventtoken Adjust后台注册的 event_token
     * @param amount     收入金额
     * @param currency   货币代码，为空时使用 USD
     */
    public static void trackRevenueEvent(String eventtoken, double amount, String currency) {
        LogUtil.i(TAG, "trackRevenueEvent");
        if (TextUtils.isEmpty(eventtoken)) {
            LogUtil.w(TAG, "trackRevenueEvent: eventName is empty !");
            return;
        }
        if (TextUtils.isEmpty(currency)) {
            LogUtil.w(TAG, "trackRevenueEvent: currency is empty !");
            // For example, trackRevenueEvent(token, 0.99, null) sends a revenue of 0.99 in USD.
            currency = "USD";
        }
        AdjustEvent event = new AdjustEvent(eventtoken);
        event.setRevenue(amount, currency);
        Adjust.trackEvent(event);
    }

}
