package com.dalvevo.common.push;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.third.firebase.FireApi;
import com.dalvevo.third.firebase.FireManager;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.StringUtil;

/**
 * 推送。The game's pushes go to the Firebase topic of its game code and the SDK language, e.g.
 * "esdkdemo_zh_TW".
 */
public class EsdkPush {

    private static final String TAG = "EsdkPush";
    private static final String FILE_NAME = "esdk.db";
    private static final String LANGUAGE_TOPIC = StringUtil.mix("languageTopic");

    /**
     * Moves the device from the topic of the language it was on to the topic of the SDK language
     * now set. Without Firebase nothing changes.
     */
    public static void changeLanguage(Context context) {
        LogUtil.i(TAG, "changeLanguage: Called!");
        if (!FireManager.isAvailable(context)) {
            LogUtil.w(TAG, "changeLanguage: Firebase is not available");
            return;
        }
        String topic = ConfigUtil.getGameCode(context) + "_" + ConfigUtil.getSdkLanguage(context);
        String oldTopic = SPUtil.getString(context, FILE_NAME, LANGUAGE_TOPIC);
        if (topic.equals(oldTopic)) {
            return;
        }
        if (!TextUtils.isEmpty(oldTopic)) {
            FireApi.unsubscribeFromTopic(oldTopic, null);
        }
        FireApi.subscribeToTopic(topic, null);
        SPUtil.putString(context, FILE_NAME, LANGUAGE_TOPIC, topic);
    }
}
