/*
 * Gives static access to Firebase Analytics, Cloud Messaging and Remote Config. init caches the
 * analytics instance and starts a Remote Config fetch; keys whose value is true are then logged
 * back as analytics events through logEvent. Messaging calls for token, subscribe and unsubscribe
 * run asynchronously and answer through FireCallback interfaces on completion. Incoming messages
 * reach the listener set here through FMService. Both static fields are shared process-wide, and
 * logEvent can create the analytics instance itself if init has not run.
 */
package com.dalvevo.third.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Iterator;
import java.util.Map;

public class FireApi {

    private static final String TAG = FireApi.class.getSimpleName();

    /**
     * Set by init or lazily by logEvent. It stays null until one of them receives a non-null
     * context.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read by FMService for every incoming event; while it is null, events are only logged.
     */
    private static FireCallback.MessagingServiceListener messagingServiceListener;

    static FireCallback.MessagingServiceListener getMessagingServiceListener() {
        LogUtil.i(TAG, "getMessagingServiceListener: Called!");
        return messagingServiceListener;
    }

    public static void setMessagingServiceListener(FireCallback.MessagingServiceListener messagingServiceListener) {
        LogUtil.i(TAG, "setMessagingServiceListener: Called!");
        FireApi.messagingServiceListener = messagingServiceListener;
    }

    public static void getToken(FireCallback.TokenCallback callback) {
        LogUtil.i(TAG, "getToken");
        // A null callback returns before any token request, so the result would have nowhere to
        // go.
        if (null == callback) {
            LogUtil.w(TAG, "getToken: callback is null");
            return;
        }
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    LogUtil.i(TAG, "getToken onComplete");
                    // A failed task yields a fixed failure message, and the task's exception is
                    // only logged.
                    if (!task.isSuccessful()) {
                        LogUtil.i(TAG, "getToken fail.");
                        LogUtil.w(TAG, "getInstanceId failed", task.getException());
                        callback.onFail("getInstanceId failed");
                        return;
                    }
                    LogUtil.i(TAG, "getToken success.");

                    // Get the registration token
                    String token = task.getResult();

                    String msg = "getToken token: " + token;
                    LogUtil.i(TAG, msg);
                    callback.onSuccess(token);
                }
            });
    }

    /**
     * Unlike getToken, a null callback still performs the subscription and only the notification
     * is skipped. On success the topic is passed back.
     */
    public static void subscribeToTopic(final String topic, FireCallback.TopicCallback callback) {
        LogUtil.i(TAG, "subscribeToTopic");
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    LogUtil.i(TAG, "subscribeToTopic onComplete");
                    if (!task.isSuccessful()) {
                        LogUtil.i(TAG, "subscribeToTopic fail: " + topic);
                        LogUtil.w(TAG, "subscribeToTopic fail", task.getException());
                        if (null != callback) {
                            callback.onFail("subscribeToTopic fail");
                        }
                    } else {
                        LogUtil.i(TAG, "subscribeToTopic success: " + topic);
                        if (null != callback) {
                            callback.onSuccess(topic);
                        }
                    }
                }
            });
    }

    /**
     * Mirrors subscribeToTopic: the request runs even with a null callback, and success passes
     * back the topic name.
     */
    public static void unsubscribeFromTopic(final String topic, FireCallback.TopicCallback callback) {
        LogUtil.i(TAG, "unsubscribeFromTopic");
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            .addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    LogUtil.i(TAG, "unsubscribeFromTopic onComplete");
                    if (!task.isSuccessful()) {
                        LogUtil.i(TAG, "unsubscribeFromTopic fail: " + topic);
                        LogUtil.w(TAG, "unsubscribeFromTopic fail", task.getException());
                        if (null != callback) {
                            callback.onFail("unsubscribeFromTopic fail");
                        }
                    } else {
                        LogUtil.i(TAG, "unsubscribeFromTopic success: " + topic);
                        if (null != callback) {
                            callback.onSuccess(topic);
                        }
                    }
                }
            });
    }

    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        // With a null context, analytics stays unset and remoteConfig returns at once, so init
        // only logs.
        if (null != context) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        remoteConfig(context);
    }

    public static void logEvent(final Context context, final String event, Bundle bundle) {
        LogUtil.i(TAG, "logEvent : " + event);
        // Empty or null event names are dropped. Example: logEvent(ctx, "level_up", null) before
        // init creates the analytics instance from ctx and then logs; with a null context and no
        // prior instance, the event is lost without a warning.
        if (TextUtils.isEmpty(event)) {
            Log.i(TAG, "logEvent: event is empty");
            return;
        }

        if (null == mFirebaseAnalytics && null != context) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        if (null != mFirebaseAnalytics) {
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    private static void remoteConfig(final Context context) {
        if (null == context)
            return;
        FirebaseRemoteConfig remoteConfig = null;
        // Any exception from getInstance is printed, and the config step then ends quietly.
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == remoteConfig)
            return;
        // Looks up the defaults XML by resource name; a result of 0 skips setting defaults.
        int xml_defaults = ResourceUtil.getIdByName(context, "remote_config_defaults", "xml");
        LogUtil.i(TAG, "xml_defaults: " + xml_defaults);
        if (xml_defaults != 0) {
            // Not awaited: fetchAndActivate starts right after, without waiting for the defaults
            // to be applied.
            remoteConfig.setDefaultsAsync(xml_defaults);
        }
        // A final copy, so the anonymous listener can reach the instance.
        final FirebaseRemoteConfig finalRemoteConfig = remoteConfig;
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        LogUtil.i(TAG, "Remote Config Fetch Success");
                        // Every key whose value is true is logged as an analytics event
                        Map<String, FirebaseRemoteConfigValue> allRemoteConfigValues = finalRemoteConfig.getAll();
                        if (null != allRemoteConfigValues && allRemoteConfigValues.size() > 0) {
                            Iterator<String> allRemoteConfigValuesKey = allRemoteConfigValues.keySet().iterator();
                            while (allRemoteConfigValuesKey.hasNext()) {
                                String key = allRemoteConfigValuesKey.next();
                                FirebaseRemoteConfigValue value = allRemoteConfigValues.get(key);
                                try {
                                    // Values that cannot be read as boolean throw, and the catch
                                    // skips that key with a warning so the loop goes on. Example:
                                    // {promo_a: true, promo_b: false} logs only the event promo_a.
                                    if (null != value && value.asBoolean()) {
                                        LogUtil.d(TAG, "remote config 'true' value : " + key);
                                        logEvent(context, key, new Bundle());

                                    } else {
                                        LogUtil.d(TAG, "remote config other value : " + key);
                                    }
                                } catch (Exception e) {
                                    LogUtil.w(TAG, "RemoteConfigValue to key is not boolean: " + key);
                                }
                            }
                        }
                    } else {
                        // A failed fetch only logs, and no events are sent.
                        LogUtil.e(TAG, "Remote Config Fetch Fail");
                    }
                }
            });
    }
}
