package com.dalvevo.third.firebase;

import java.util.Map;

/**
 * Callbacks of FireApi and of the push messages FMService receives.
 */
public class FireCallback {

    /**
     * Set through FireApi.setMessagingServiceListener. onMessageReceived gets empty title, body and
     * channel id for a data-only message.
     */
    public interface MessagingServiceListener {
        void onNewToken(String token);

        void onDeletedMessages();

        void onMessageReceived(String from, long sentTime, String title, String body, String channelId,
                               Map<String, String> data);
    }

    public interface TokenCallback {
        void onFail(String message);

        void onSuccess(String token);
    }

    /**
     * onSuccess receives the topic.
     */
    public interface TopicCallback {
        void onFail(String message);

        void onSuccess(String topic);
    }
}
