/*
 * Robolectric test of the config fetch. AppInfo.perGetConfig starts an EsdkService action, the
 * test runs that service, and then it reads the cached answers back with AppInfo.getConfig. The
 * test treats the service key appearing in config.db as the sign that the fetch has stored its
 * results.
 */
package com.dalvevo.common.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.manage.bean.Service;
import com.dalvevo.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void configFetchCachesIntoConfigDbAndGetConfigReadsItBack() throws InterruptedException {
        StandInServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.perGetConfig(app, AppInfo.KeyName.TW_LOGIN);

        // the fetch runs in EsdkService, off the main thread, where the answer arrives
        Intent intent = shadowOf(app).getNextStartedService();
        // The started Intent is only recorded, so the test builds and starts the service itself.
        Robolectric.buildService(EsdkService.class, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds, idling the main looper so the answer can be stored.
        while (SPUtil.getString(app, "config.db", "service") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        Login login = AppInfo.getConfig(app, AppInfo.KeyName.LOGIN, Login.class);
        // The login config must list five login types; the fourth, at index 3, has order 4 and
        // type mac.
        assertEquals(5, login.getLogintype().size());
        assertEquals(4, login.getLogintype().get(3).getOrder());
        assertEquals("mac", login.getLogintype().get(3).getLogintype());
        // The notice's game url must point at the local server on its default port.
        assertTrue(AppInfo.getConfig(app, "notice", Notice.class).getGameUrl().startsWith("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/"));
        assertEquals("cs@support.example", AppInfo.getConfig(app, "service", Service.class).getEmail());
        // only the keys asked for are cached
        assertNull(AppInfo.getConfig(app, AppInfo.KeyName.MANAGEMENT, Login.class));
        // advertisingAudit is read straight from config.db as a raw string and must be present.
        assertNotNull(SPUtil.getString(app, "config.db", "advertisingAudit"));
    }
}
