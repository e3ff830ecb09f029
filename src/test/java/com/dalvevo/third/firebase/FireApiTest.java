/*
 * Covers two paths. FMService passes Firebase messages and tokens to the listener installed
 * through FireApi, and AdmobApi loads and shows a rewarded video. Each callback appends one string
 * to heard, so a single assertion checks both the content and the order of the calls. tearDown
 * clears the listener, because FireApi holds it in a static call rather than on this test
 * instance.
 */
package com.dalvevo.third.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FireApiTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        // Without this, later tests would deliver messages into this instance's list.
        FireApi.setMessagingServiceListener(null);
    }

    @Test
    public void fmServiceHandsReceivedMessagesToTheListener() {
        FireApi.setMessagingServiceListener(new FireCallback.MessagingServiceListener() {
            @Override
            public void onNewToken(String token) {
                heard.add("token " + token);
            }

            @Override
            public void onDeletedMessages() {
            }

            @Override
            public void onMessageReceived(String from, long sentTime, String title, String body, String channelId,
                                          Map<String, String> data) {
                // Every field is joined with "|" so that one assertEquals checks all of them; the
                // map is printed through Map.toString, for example {gift=7}.
                heard.add(from + "|" + sentTime + "|" + title + "|" + body + "|" + channelId + "|" + data);
            }
        });
        // Builds the service and runs its onCreate, as Android would before delivering messages.
        FMService service = Robolectric.setupService(FMService.class);
        Map<String, String> data = Collections.singletonMap("gift", "7");
        service.onMessageReceived(new RemoteMessage("sender", 99L,
                new RemoteMessage.Notification("Title", "Body", "news"), data));
        // A data-only message has no notification: empty title, body and channel.
        service.onMessageReceived(new RemoteMessage("sender", 100L, null, data));
        service.onNewToken("t1");

        assertEquals("sender|99|Title|Body|news|{gift=7}", heard.get(0));
        // A null notification gives empty strings, not the word "null", for title, body and
        // channel.
        assertEquals("sender|100||||{gift=7}", heard.get(1));
        assertEquals("token t1", heard.get(2));
    }

    @Test
    public void admobRewardsAWatchedVideoAndRefusesAnEmptyUnitId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the shipped settings and manifest entries make AdMob available
        assertTrue(AdmobManager.isAvailable(activity));
        AdmobApi.onCreate(activity);
        AdmobCallback.AdVideoLoadCallback load = new AdmobCallback.AdVideoLoadCallback() {
            @Override
            public void onFail() {
                heard.add("load fail");
            }

            @Override
            public void onSuccess() {
                heard.add("loaded");
            }
        };
        // The empty unit id fails, and the non-empty one loads. Both callbacks fire before the
        // assertion with no looper idling, so they run synchronously.
        AdmobApi.loadAdVideo(activity, "", "u1", load);
        AdmobApi.loadAdVideo(activity, "ca-app-pub-0000000000000000/0000000000", "u1", load);
        AdmobApi.showAdVideo(activity, new AdmobCallback.AdVideoShowCallback() {
            @Override
            public void onRewarded(AdReward adReward) {
                // The expected text "1 reward" means the reward has amount 1 and type "reward".
                heard.add(adReward.getAmount() + " " + adReward.getType());
            }
        });

        assertEquals("[load fail, loaded, 1 reward]", heard.toString());
        // A null activity must report AdMob as unavailable.
        assertFalse(AdmobManager.isAvailable(null));
    }
}
