/*
 * Robolectric tests of LoginPresenter running against StandInServer, with a view that records
 * everything it is shown. setUp registers a fresh random account first. Each test then calls
 * presenter methods and waits on the main looper until the view has recorded a given number of
 * calls, checking the recorded strings in order. The tests cover account login, a duplicate
 * registration being refused, a login result passing through an Intent parcel, and the captcha
 * that follows repeated wrong passwords.
 */
package com.dalvevo.common.login.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import standin.server.StandInServer;

/**
 * The login presenters against the stand-in server, with a screen that records what it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresentersTest {

    /** Records each call as "name:value". */
    static class Screen implements LoginContract.View {
        /**
         * Every view call that shows something adds one entry here; the tests check both the order
         * and the count.
         */
        final List<String> shown = new ArrayList<>();
        boolean loading;
        byte[] captcha;
        LoginResultBean bean;

        public void showLoading() { loading = true; }
        /**
         * Returns whether loading was on, so a second hide in a row returns false.
         */
        public boolean hideLoading() { boolean was = loading; loading = false; return was; }
        public void toast(CharSequence message) { shown.add("toast:" + message); }
        public Context context() { return RuntimeEnvironment.getApplication(); }
        /**
         * Records the event and whether the session token is empty, not the token itself, so the
         * assertions don't depend on a value issued by the server.
         */
        public void loginSucceed(LoginResultBean bean) { this.bean = bean; shown.add("loginSucceed:" + bean.getEvent() + ":" + bean.getSessionToken().isEmpty()); }
        public void loginFailed(String message) { shown.add("loginFailed:" + message); }
        public void showBehavior(String url) { shown.add("showBehavior:" + url); }
        public void showCaptcha() { shown.add("showCaptcha"); }
        public void loadCaptcha(byte[] bits) { captcha = bits; shown.add("loadCaptcha"); }
        public void accountCancel(String message, String sessionToken, String undoCancelToken) { shown.add("accountCancel"); }

        /** Runs the main looper (where answers arrive) until the screen has shown n things. */
        List<String> await(int n) throws InterruptedException {
            // Gives up after ten seconds; the assertion below then fails with the list so far as
            // its message.
            long end = System.currentTimeMillis() + 10000;
            while (shown.size() < n && System.currentTimeMillis() < end) {
                // Presenter answers are posted to the main looper, so it is idled on each round to
                // deliver them.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertEquals(shown.toString(), n, shown.size());
            return shown;
        }
    }

    private final Screen screen = new Screen();
    private final LoginPresenter login = new LoginPresenter();
    /**
     * A random ten-character suffix keeps each run's registration from clashing with an account
     * the server already has.
     */
    private final String account = "u" + UUID.randomUUID().toString().substring(0, 10);

    @Before
    public void setUp() throws InterruptedException {
        StandInServer.ensureStarted();
        login.attachView(screen);
        login.register(account, "secret1", "", new HashMap<String, String>());
        // Registering must record exactly one loginSucceed, with event register and a non-empty
        // token.
        assertEquals(Arrays.asList("loginSucceed:register:false"), screen.await(1));
        // Cleared so that each test counts its own calls from zero.
        screen.shown.clear();
    }

    @Test
    public void accountLoginSucceedsAndTakenNameIsRefused() throws InterruptedException {
        login.login(account, "secret1", "", "", new HashMap<String, String>());
        screen.await(1);
        login.register(account, "other1", "", new HashMap<String, String>());
        // The earlier login gives one entry; the refused registration then adds a toast and a
        // loginFailed, for three in all.
        assertEquals(Arrays.asList("loginSucceed:login:false", "toast:account already exists",
                "loginFailed:account already exists"), screen.await(3));
    }

    @Test
    public void loginResultTravelsInAnIntent() throws InterruptedException {
        // Passes null for the extras map, where the other tests pass an empty one.
        login.login(account, "secret1", "", "", null);
        screen.await(1);
        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent to a parcel and reading it back sends the bean through
        // serialization, as happens when it crosses to another component.
        new Intent().putExtra("login", screen.bean).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The copy must still carry the account name in its user info.
        LoginResultBean copy = (LoginResultBean) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("login");
        assertEquals(account, copy.getEUserInfo().optString("userName"));
    }

    @Test
    public void wrongPasswordIsRefusedThenCaptchaAsked() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            login.login(account, "wrong1", "", "", null);
            // Each of the first three wrong tries adds two entries, reaching 2, 4 and 6; the
            // fourth adds only one, so the wait is for 7.
            screen.await(i < 3 ? 2 * i + 2 : 7);
        }
        // Entry 5 is the third try's loginFailed, and entry 6 is the captcha request from the
        // fourth try.
        assertEquals("loginFailed:wrong password", screen.shown.get(5));
        assertEquals("showCaptcha", screen.shown.get(6));

        login.getCaptcha("LOGIN");
        // loadCaptcha is the eighth entry, and its bytes are kept in the screen's captcha field.
        screen.await(8);
        // Only the first four bytes are compared, so the rest of the image is free to vary.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(screen.captcha, 4));
    }
}
