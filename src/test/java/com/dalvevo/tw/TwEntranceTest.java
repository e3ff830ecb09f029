/*
 * Checks two TwEntrance decisions on a plain activity that stands for the game. startPlatform with
 * a null entity must not add a floating button, and a login screen closed with Back on Home must
 * report cancel and finish. Robolectric only records activity starts, so the test builds
 * LoginActivity itself from the recorded intent.
 */
package com.dalvevo.tw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.pf.floating.FloatingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What TwEntrance itself decides; its jobs' screens are tested through their modules.
 */
@RunWith(RobolectricTestRunner.class)
public class TwEntranceTest {

    /**
     * A field initializer, so JUnit's one instance per test gives each test its own activity.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void startPlatformWithoutEntityShowsNothing() {
        TwEntrance.startPlatform(game, null);
        // Posted work runs first, so a floating button added later would still appear in the list
        // checked below.
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            assertFalse(view instanceof FloatingButton);
        }
    }

    @Test
    public void loginClosedFromHomeIsCancelled() {
        // A one-element array, so the anonymous listener can change it.
        final boolean[] cancelled = {false};
        TwEntrance.login(game, new LoginListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        // no notice or terms cached: the login screen opens at once, on Home
        Intent intent = shadowOf(game).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Back on the Home page is the path that must call onCancel and finish the screen.
        login.onBackPressed();
        assertTrue(cancelled[0]);
        assertTrue(login.isFinishing());
    }
}
