/*
 * Plays the example game's whole login in one Robolectric run, on the main looper alone, and
 * leaves a console transcript and two PNG snapshots. start builds the game, runs the services it
 * started through host, and waits with await, which idles the looper so answers from server
 * threads are delivered. It then walks the notice, the terms, the login screens and a registration
 * with real clicks. Robolectric only records the activities the game starts, so the login activity
 * is built from the recorded intent. click, find and texts walk view trees depth first, and
 * screenshot draws every window the shadow window manager holds.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.EsdkService;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.widget.CharacterButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The example's start (README): Robolectric is the Android host. It starts the stand-in server,
 * opens GameActivity, which inits the SDK, and plays the login as a player would: taps Login,
 * closes the notice, agrees to the terms, opens the account login and registers a new account
 * there. It prints each screen it reaches (the activity, the dialog on top, the texts shown) and
 * saves it under target/. Not a test (surefire's default names leave it out of mvn test): run it
 * with -Dtest=ExampleGame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class ExampleGame {

    @Test
    public void start() throws Exception {
        StandInServer.ensureStarted();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        host(game);
        // The SDK's init caches the login config after the started service fetches it from the
        // server; waiting for it keeps the Login tap from racing the init.
        await(() -> AppInfo.getConfig(game, "login", Login.class) != null);

        click(game.findViewById(android.R.id.content), "Login");
        // Backing out of the first dialog, the notice, lets the terms dialog come up on the next
        // looper pass.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.protocol_agree).performClick();
        terms.findViewById(R.id.protocol_confirm).performClick();
        // The game is paused before the login screen is built, so the game's pause and later
        // resume hooks run in the order Android would run them.
        controller.pause();
        // A null here means the terms did not lead to a login screen, and building the next
        // activity fails.
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity login = loginScreen.get();
        idle();
        print(login);
        screenshot(login, new File("target/example-login.png"));

        // The home layout holds both the terms box and the login type buttons; the first
        // CharacterButton found in it is the one tapped.
        View home = login.findViewById(R.id.frame_layout);
        ((TextView) home.findViewById(R.id.home_check_box)).performClick();
        find(home, CharacterButton.class).performClick();
        idle();
        login.findViewById(R.id.login_register).performClick();
        idle();
        // The time modulo 100000 gives at most five digits, e.g. 1712345678901 ms gives
        // player78901, so repeated runs register new names.
        String user = "player" + System.currentTimeMillis() % 100000;
        ((EditText) login.findViewById(R.id.register_account).findViewById(R.id.account)).setText(user);
        ((EditText) login.findViewById(R.id.register_password).findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.register_check_box).performClick();
        login.findViewById(R.id.register_confirm).performClick();
        // The login screen finishes itself once registration and login go through; await throws
        // after 15 s if it never does.
        await(login::isFinishing);
        loginScreen.pause().stop().destroy();

        // Resuming may start services again, which host then runs.
        controller.resume();
        host(game);
        await(() -> game.status.getText().toString().startsWith("Logged in"));
        // The fixed sleep and the extra idle give late answers and the floating button time to be
        // drawn before the snapshot.
        Thread.sleep(500);
        idle();
        print(game);
        screenshot(game, new File("target/example-game.png"));
    }

    /**
     * Runs the services the game started, as Android would.
     */
    private static void host(Activity activity) {
        Intent service;
        // Each call pops one recorded service start, so the loop ends only when none is left,
        // including starts made while a service ran.
        while ((service = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            // Each recorded intent is run as an EsdkService with start id 1, whatever component it
            // names.
            Robolectric.buildService(EsdkService.class, service).create().startCommand(0, 1);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition, then idles the main looper and sleeps 10 ms between checks; throws
     * IllegalStateException after 15 s.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Taps the first touchable TextView, buttons included, whose text equals the given text
     * exactly; throws when none matches.
     */
    private static void click(View root, String text) {
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new IllegalStateException("no " + text);
    }

    /**
     * Depth-first search that returns the root itself when it matches, else the first matching
     * descendant, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView());
        // getLatestDialog can return a dialog already dismissed, which the isShowing check leaves
        // out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName());
            texts(dialog.getWindow().getDecorView());
        }
    }

    private static void texts(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The screen: each window (the activity, its dialogs, the floating button) drawn in turn.
     */
    private static void screenshot(Activity activity, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the activity's decor view size in pixels; the other windows are drawn
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect at = new Rect();
            // Gravity.apply places each window inside the bitmap by its gravity and x, y offsets;
            // for gravity left and top with x 20 and y 40, the window's top left lands at (20,
            // 40).
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()), lp.x, lp.y, at);
            // save and restore keep one window's translation from shifting the next window.
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
