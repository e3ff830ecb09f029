/*
 * Robolectric test that the install referrer is read through the PlayStore helper, saved, and
 * reported to the server only once. EsdkService actions are run one at a time: each run starts the
 * service with an Intent, waits until the service stops itself, and returns the next EsdkService
 * Intent it started. This lets a chain of actions be followed step by step. The INSTALL_STATISTICS
 * flag in esdk.db marks the report as sent, so a later start sends nothing.
 */
package com.dalvevo.common.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.URLEncoder;

import standin.PlayStore;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();


    /** The next EsdkService action started (the referrer client's binding aside), or null. */
    private Intent nextAction() {
        // Skips services of other classes, such as the referrer client's binding, until it finds
        // an EsdkService Intent or none are left.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !EsdkService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Runs an EsdkService action and waits until it is done; returns the action it starts. */
    private Intent runService(Intent action) throws InterruptedException {
        ServiceController<EsdkService> service = Robolectric.buildService(EsdkService.class, action)
                .create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds for the service to stop itself, running any work posted to the
        // main looper in the meantime.
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more idle delivers anything posted just before the stop, before the started actions
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextAction();
    }

    @Test
    public void installIsReportedOnceWithThePlayStoresReferrer() throws Exception {
        StandInServer.ensureStarted();
        Bundle answer = new Bundle();
        // The referrer is given URL-encoded.
        answer.putString("install_referrer", "utm_source%3Dfb");
        answer.putLong("referrer_click_timestamp_seconds", 1700000000L);
        answer.putLong("install_begin_timestamp_seconds", 1700000060L);
        answer.putBoolean("google_play_instant", false);
        PlayStore.install(app, answer);

        EsdkService.startActionReferrer(app);
        Intent s2s = runService(nextAction());
        // utm_source%3Dfb is decoded to utm_source=fb; the click time, install time and instant
        // flag are appended, and the whole string is encoded again before it is saved.
        assertEquals(URLEncoder.encode("utm_source=fb&referrerClickTime=1700000000&appInstallTime=1700000060"
                + "&instantExperienceLaunched=false", "UTF-8"), ConfigUtil.getReferrer(app));
        // Still false: saving the referrer alone does not count as reporting the install.
        assertFalse(SPUtil.getBoolean(app, "esdk.db", AdsTask.INSTALL_STATISTICS));
        assertTrue(s2s.getAction().endsWith("S2S"));
        // The S2S action sends the report and starts no further action.
        assertNull(runService(s2s));
        // The flag is set only once the S2S action has finished.
        assertTrue(SPUtil.getBoolean(app, "esdk.db", AdsTask.INSTALL_STATISTICS));

        // the next start finds the install reported and sends nothing
        EsdkService.startActionReferrer(app);
        // With the install already reported, the referrer action starts no S2S action.
        assertNull(runService(nextAction()));
    }
}
