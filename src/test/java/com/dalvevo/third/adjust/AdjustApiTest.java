/*
 * Checks the Adjust events that AdjustApi builds by reading Adjust.outbox(), where each tracked
 * event appears as a query string and the newest one is last.
 */
package com.dalvevo.third.adjust;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.adjust.sdk.Adjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustApiTest {

    /**
     * Throws on an empty outbox, so each test tracks at least one event before it reads.
     */
    private static String lastSent() {
        List<String> outbox = Adjust.outbox();
        return outbox.get(outbox.size() - 1);
    }

    @Test
    public void tracksTheRevenueEventItBuilds() {
        AdjustApi.init(RuntimeEnvironment.getApplication());
        AdjustApi.trackRevenueEvent("abc123", 1.99, "TWD");
        assertEquals("event_token=abc123&revenue=1.99&currency=TWD", lastSent());
        // no currency: USD
        AdjustApi.trackRevenueEvent("abc123", 3.0, "");
        assertEquals("event_token=abc123&revenue=3.0&currency=USD", lastSent());
        // no token: nothing is tracked
        int sent = Adjust.outbox().size();
        AdjustApi.trackRevenueEvent("", 3.0, "USD");
        assertEquals(sent, Adjust.outbox().size());
    }

    @Test
    public void trackEventAttachesOnlyStringParameters() {
        AdjustApi.init(RuntimeEnvironment.getApplication());
        Bundle parameters = new Bundle();
        parameters.putString("role", "r1");
        parameters.putInt("level", 9);
        AdjustApi.trackEvent("lvl9", parameters);
        // The int parameter "level" is dropped; only the string "role" reaches callback_params, as
        // JSON.
        assertEquals("event_token=lvl9&callback_params={\"role\":\"r1\"}", lastSent());
    }
}
