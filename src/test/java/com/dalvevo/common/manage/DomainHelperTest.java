/*
 * Robolectric test of DomainHelper.qxdlSwitch under both values of the qxdlswitch string resource.
 * With the app's own resources, the helper asks the server and passes on the code the server sends
 * back. With the resource overridden to off, the result must already be set when the call returns,
 * because the test reads it at once.
 */
package com.dalvevo.common.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DomainHelperTest {

    static class Result implements ConfigCallback {
        /**
         * volatile so that a write made on another thread is seen by the loop in await.
         */
        volatile String result;

        @Override
        public void result(String result) {
            this.result = result;
        }

        String await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            // Null means no answer yet; after ten seconds it gives up and returns null.
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return result;
        }
    }

    @Test
    public void qxdlSwitchPassesTheServersCodeOn_offSwitchKeepsTheDefault() throws InterruptedException {
        StandInServer.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        // the stand-in answers "2000" (no activation needed) for a device it has not activated
        Result on = new Result();
        DomainHelper.qxdlSwitch(app, on);
        // This answer comes back from the server, so the test waits for it.
        assertEquals("2000", on.await());

        Result off = new Result();
        DomainHelper.qxdlSwitch(switchedOff(app), off);
        // Read without await, so with the switch off the callback must have run before qxdlSwitch
        // returned.
        assertEquals("eaa084", off.result);
    }

    /** The app's context with the setting "qxdlswitch" at "off". */
    private static Context switchedOff(Context app) {
        Resources res = app.getResources();
        // Looks up the resource id by name so that the override can match it.
        final int id = res.getIdentifier("qxdlswitch", "string", app.getPackageName());
        // A Resources built on the app's assets, display metrics and configuration; it answers off
        // for this one id and uses the normal lookup for every other one.
        final Resources off = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? "off" : super.getString(resId);
            }
        };
        // Wraps the app context and changes only getResources, so anything reading strings through
        // this context sees the override.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return off;
            }
        };
    }
}
