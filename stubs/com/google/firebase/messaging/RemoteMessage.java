// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage: one message as FCM delivers
// it to FirebaseMessagingService.onMessageReceived. A data-only message has no notification.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final long sentTime;
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(String from, long sentTime, Notification notification, Map<String, String> data) {
        this.from = from;
        this.sentTime = sentTime;
        this.notification = notification;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Gives the map as it was passed, which may be null; the FCM class gives an empty map for a
     * message without data.
     */
    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String channelId;

        public Notification(String title, String body, String channelId) {
            this.title = title;
            this.body = body;
            this.channelId = channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
