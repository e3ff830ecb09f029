/*
 * Receives Firebase Cloud Messaging events and forwards each one to the listener held in FireApi;
 * when no listener is set it only logs. New tokens and deleted-message notices pass straight
 * through. Received messages are flattened into sender, send time, notification title, body,
 * channel id and data map.
 */
package com.dalvevo.third.firebase;

import com.dalvevo.util.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FMService extends FirebaseMessagingService {

    private static final String TAG = FMService.class.getSimpleName();

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        LogUtil.i(TAG, "onNewToken");
        LogUtil.d(TAG, "Refreshed token: " + refreshedToken);

        // The listener is read through the getter on each event, so a listener set after the
        // service starts still receives later events.
        if (null != FireApi.getMessagingServiceListener()) {
            FireApi.getMessagingServiceListener().onNewToken(refreshedToken);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtil.i(TAG, "onDeletedMessages");

        if (null != FireApi.getMessagingServiceListener()) {
            FireApi.getMessagingServiceListener().onDeletedMessages();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        LogUtil.i(TAG, "onMessageReceived");
        LogUtil.d(TAG, "From: " + message.getFrom());

        if (null != FireApi.getMessagingServiceListener()) {
            RemoteMessage.Notification notification = message.getNotification();
            // Data-only messages carry no notification part. For them, empty strings are passed
            // for title, body and channel id, while the data map is still delivered.
            if (null != notification) {
                FireApi.getMessagingServiceListener().onMessageReceived(
                    message.getFrom(),
                    message.getSentTime(),
                    notification.getTitle(),
                    notification.getBody(),
                    notification.getChannelId(),
                    message.getData());
            } else {
                FireApi.getMessagingServiceListener().onMessageReceived(
                    message.getFrom(),
                    message.getSentTime(),
                    "",
                    "",
                    "",
                    message.getData());
            }
        }
    }
}
