/*
 * Drives the singleton PlatformManager on a Robolectric game activity: setUp starts StandInServer,
 * calls init and waits until the CDKG bean has loaded, and tearDown destroys the platform so no
 * session carries into the next test. Tests start the platform with a PlatformEntity, wait for a
 * FloatingButton among the window manager's views, tap it to open the FloatingWindow, and click a
 * menu item whose started Intent is then built into a PlatformActivity. Server replies arrive on
 * the main looper, so pages, dialogs and the "twpf.db" preferences are checked only after idling
 * it. Online time is made to pass by moving the stored "first_time" back.
 */
package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.floating.FloatingButton;
import com.dalvevo.tw.pf.floating.FloatingWindow;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.tw.pf.helper.OnlineTimeCounter;
import com.dalvevo.tw.pf.view.cs.CsFragment;
import com.dalvevo.tw.pf.view.cs.FaqFragment;
import com.dalvevo.tw.pf.view.person.PersonFragment;
import com.dalvevo.tw.pf.webview.WebViewFragment;
import com.dalvevo.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The TW platform through PlatformManager, as TwEntrance drives it, against the stand-in server:
 * floating button, its window, the person, gift, customer service and purchase pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {

    /**
     * Root of the server's pages; expected page URLs are built as BASE plus a page name.
     */
    private static final String BASE = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/";

    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.ensureStarted();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformManager.getInstance().init(game);
        // Tests start only after init's reply has set the CDKG bean.
        await(() -> PlatformManager.getInstance().getCdkgBean() != null);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that already called destroyPlatform themselves.
        PlatformManager.getInstance().destroyPlatform(game);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // 10_000_000_000 ns is 10 s; nanoTime is used because it does not jump with the wall
        // clock.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            // Unlike idleUntil in the pay test, this fails the test with "timed out" instead of
            // returning quietly.
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static PlatformEntity entity(String uid, String sign) {
        PlatformEntity entity = new PlatformEntity();
        entity.setUid(uid);
        entity.setSign(sign);
        entity.setTimestamp("1700000000000");
        entity.setLoginType("efun");
        entity.setGameCode("esdkdemo");
        entity.setServerCode("s1");
        entity.setRoleId("r1");
        entity.setRoleName("Hero");
        entity.setEfunLevel("10");
        entity.setPayFrom("efun");
        return entity;
    }

    private <T extends View> T window(Class<T> type) {
        // Looks through the views added to the game's window manager and returns the first of the
        // wanted type, or null; null is how tests see that a window is not shown.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private void start(String uid) throws Exception {
        PlatformManager.getInstance().startPlatform(game, entity(uid, "sign-" + uid));
        // Starting is asynchronous; the button shows only after the server's replies, so the test
        // waits for it.
        await(() -> window(FloatingButton.class) != null);
    }

    /**
     * Taps the floating button, then the window's item at this position (the menu's order).
     */
    private Intent tapItem(int position) throws Exception {
        // The button's first child is the logo that takes the touch events.
        View logo = window(FloatingButton.class).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, give the button a tap with no movement.
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // the tap asks for the gift red dot (once in 5 minutes); its reply comes while the user looks
        await(() -> SPUtil.getLong(game, "twpf.db", "lastRequestGiftTime") != 0);
        FloatingWindow floatingWindow = window(FloatingWindow.class);
        assertNotNull("the tap opens the window", floatingWindow);
        // The window's first child holds the menu items, so position counts its children in menu
        // order.
        View item = ((ViewGroup) floatingWindow.getChildAt(0)).getChildAt(position);
        (item instanceof ViewGroup ? ((ViewGroup) item).getChildAt(1) : item).performClick();
        // An item that is a ViewGroup is clicked through its second child, any other item
        // directly; the click makes the game ask for an activity, returned here, or null if none
        // was asked for.
        return shadowOf(game).getNextStartedActivity();
    }

    private static ActivityController<PlatformActivity> open(Intent intent) {
        ActivityController<PlatformActivity> page = Robolectric.buildActivity(PlatformActivity.class, intent).setup();
        // Idling after setup runs posted work such as the fragment transaction that fills the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Fragment shown(PlatformActivity page) {
        // The page shows its current screen as the fragment in R.id.container.
        return page.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startPlatformShowsButtonThenPersonPageAndGiftClaim() throws Exception {
        start("10000001");
        // The member info request made during start has answered with code "1000".
        assertEquals("1000", PlatformManager.getInstance().getMemberInfo().getCode());

        // Position 2 opens the person page, 3 customer service and 5 the purchase page.
        Intent intent = tapItem(2);
        assertEquals("person", intent.getStringExtra(PlatformActivity.TYPE));
        PlatformActivity page = open(intent).get();
        assertTrue(shown(page) instanceof PersonFragment);
        // The person views come after the page's own replies, so the uid field may not exist yet.
        await(() -> page.findViewById(R.id.person_uid) != null);
        assertEquals("10000001", ((TextView) page.findViewById(R.id.person_uid)).getText().toString());

        // the switch config shows the gift centre; claiming a gift shows its serial once
        View giftTab = page.findViewById(R.id.person_nav_giftcenter);
        assertEquals(View.VISIBLE, giftTab.getVisibility());
        giftTab.performClick();
        await(() -> page.findViewById(R.id.grid_listview) != null
                && ((GridView) page.findViewById(R.id.grid_listview)).getAdapter().getCount() > 0);
        GridView grid = page.findViewById(R.id.grid_listview);
        // getView with a null convert view builds a fresh row from the adapter's first item, so
        // its button can be clicked without a layout pass.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.game_gift_reward_btn).performClick();
        // Claiming waits for a reply, so the dialog and its content view are polled for.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String serial = ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
        // The serial is checked only by shape: "NEW-" and eight capitals or digits.
        assertTrue(serial, serial.matches("NEW-[A-Z0-9]{8}"));
        // A row built again after the claim shows the claimed text, so the claim is kept in the
        // adapter's data, not only in the old row.
        View claimed = grid.getAdapter().getView(0, null, grid);
        assertEquals(page.getString(R.string.m_twpf_gift_gift_has_get),
                ((TextView) claimed.findViewById(R.id.game_gift_reward_btn)).getText().toString());
    }

    @Test
    public void csAndPurchaseItemsOpenTheirPages() throws Exception {
        start("10000002");

        Intent cs = tapItem(3);
        assertEquals("cs", cs.getStringExtra(PlatformActivity.TYPE));
        ActivityController<PlatformActivity> csPage = open(cs);
        assertTrue(shown(csPage.get()) instanceof CsFragment);
        // The customer service page opens its FAQ tab first, in its own child container.
        assertTrue(shown(csPage.get()).getChildFragmentManager().findFragmentById(R.id.person_container) instanceof FaqFragment);
        // a question asked shows among the open ones of the replies tab
        PlatformActivity csActivity = csPage.get();
        csActivity.findViewById(R.id.cs_nav_ask).performClick();
        // Idling lets the ask tab's views attach before the fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) csActivity.findViewById(R.id.cs_ask_title)).setText("Lost item");
        ((TextView) csActivity.findViewById(R.id.cs_ask_content)).setText("My sword is gone");
        csActivity.findViewById(R.id.cs_ask_submit).performClick();
        // The open list must reach two entries, with the question just asked first.
        await(() -> csActivity.findViewById(R.id.cs_reply_new_list) != null
                && ((ListView) csActivity.findViewById(R.id.cs_reply_new_list)).getAdapter().getCount() == 2);
        ListView open = csActivity.findViewById(R.id.cs_reply_new_list);
        assertEquals("Lost item", ((QuestionList.ResultBean) open.getAdapter().getItem(0)).getQuestionsTitle());
        // the button stays hidden while a platform page is in front
        assertEquals(View.GONE, window(FloatingButton.class).getVisibility());
        // Pausing and stopping the front page shows the button again.
        csPage.pause().stop();
        assertEquals(View.VISIBLE, window(FloatingButton.class).getVisibility());

        Intent purchase = tapItem(5);
        // The purchase item passes its page URL as an extra, and the page loads that same URL.
        assertEquals(BASE + "pf_purchase.html", purchase.getStringExtra(PlatformActivity.PURCHASE_URL));
        PlatformActivity purchasePage = open(purchase).get();
        assertTrue(shown(purchasePage) instanceof WebViewFragment);
        assertEquals(BASE + "pf_purchase.html",
                shadowOf((android.webkit.WebView) purchasePage.findViewById(R.id.platform_webview)).getLastLoadedUrl());
    }

    @Test
    public void csPageKeepsOneTabPageWhenRecreated() {
        // The page is opened straight from an Intent with type "cs", without starting the
        // platform.
        Intent intent = new Intent(game, PlatformActivity.class).putExtra(PlatformActivity.TYPE, "cs")
                .putExtra(PlatformActivity.PLATFORM_ENTITY, entity("10000007", "sign-7"));
        ActivityController<PlatformActivity> page = open(intent);
        // After recreation the activity's manager must hold one fragment, so the restored page is
        // not added a second time, and it still shows the FAQ tab.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
        assertTrue(shown(page.get()).getChildFragmentManager().findFragmentById(R.id.person_container) instanceof FaqFragment);
    }

    @Test
    public void startWithoutSignShowsNoButton() throws Exception {
        // An empty sign is given, so no button or member info should follow.
        PlatformManager.getInstance().startPlatform(game, entity("10000003", ""));
        // the member info request follows the button list only when that list came with code "1"
        for (int i = 0; i < 50; i++) {
            // Absence cannot be awaited, so the looper is idled for a fixed 50 rounds of at least
            // 10 ms each.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(window(FloatingButton.class));
        assertNull(PlatformManager.getInstance().getMemberInfo());
    }

    @Test
    public void pauseStopsOnlineTimeAndDestroyHidesButton() throws Exception {
        start("10000004");
        // 3 minutes count, then 10 pass while paused, then 2 more after resume; the 5 in the
        // expected string is 3 + 2, so the paused time is left out.
        played(3);
        PlatformManager.getInstance().pause(game);
        played(10);
        PlatformManager.getInstance().resume(game);
        played(2);

        PlatformManager.getInstance().destroyPlatform(game);
        // Destroying removes the button's window at once.
        assertNull(window(FloatingButton.class));
        assertEquals("10000004_5_0-next", OnlineTimeCounter.getPreviousOnlineTime(game, "next"));
    }

    @Test
    public void destroyBeforeRepliesShowsNoButton() throws Exception {
        PlatformManager.getInstance().startPlatform(game, entity("10000008", "sign-8"));
        // Destroyed before any reply has come, so the later replies must not show a button.
        PlatformManager.getInstance().destroyPlatform(game);
        // the replies of the destroyed session come later and are dropped
        for (int i = 0; i < 100; i++) {
            // A fixed 100 rounds give the dropped replies time to arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(window(FloatingButton.class));
    }

    /**
     * As if the current span of online time had started this many minutes earlier.
     */
    private void played(int minutes) {
        long first = SPUtil.getLong(game, "twpf.db", "first_time");
        // Moves the span's start back; for 3 minutes that is 3 × 60 000 = 180 000 ms, and the long
        // factor keeps the product in long arithmetic.
        SPUtil.putLong(game, "twpf.db", "first_time", first - minutes * 60_000L);
    }

    @Test
    public void startPersonPageCallsBackOnClose() throws Exception {
        // An array so the anonymous callback can change the count.
        final int[] calls = {0};
        OnPageCloseCallBack callBack = new OnPageCloseCallBack() {
            @Override
            public void callBack() {
                calls[0]++;
            }
        };
        // without a started platform it calls back at once
        PlatformManager.getInstance().startPersonPage(game, callBack);
        // With no platform started, the callback runs during the call and no activity is asked
        // for.
        assertEquals(1, calls[0]);
        assertNull(shadowOf(game).getNextStartedActivity());

        start("10000005");
        PlatformManager.getInstance().startPersonPage(game, callBack);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("person", intent.getStringExtra(PlatformActivity.TYPE));
        // Built without idling; the callback has not run yet and runs only when the page is
        // destroyed, raising the count to 2.
        ActivityController<PlatformActivity> page = Robolectric.buildActivity(PlatformActivity.class, intent).setup();
        assertEquals(1, calls[0]);
        page.pause().stop().destroy();
        assertEquals(2, calls[0]);
    }

    @Test
    public void customerServiceOpensGameServicePageWithRole() {
        UserRoleBean role = new UserRoleBean();
        role.setUserId("10000006");
        role.setLoginTime("1700000000000");
        role.setLoginSign("sign-6");
        role.setLoginType("efun");
        role.setServerCode("s1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setVipLevel("3");
        // The role goes to CustomerServiceActivity as the FLAG_CS extra.
        Intent intent = new Intent(game, CustomerServiceActivity.class).putExtra(CustomerServiceActivity.FLAG_CS, role);
        CustomerServiceActivity page = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        // The page's WebView is found by walking its decor view.
        android.webkit.WebView webView = findWebView(page.getWindow().getDecorView());
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BASE + "cs_gameService.shtml?"));
        for (String param : new String[]{"uid=10000006", "serverCode=s1", "roleid=r1", "roleName=Hero",
                "viplvl=3", "sign=sign-6", "gameCode=esdkdemo", "fromType=app"}) {
            // Each pair is checked as a substring of the URL; gameCode and fromType are not taken
            // from the role.
            assertTrue(param, url.contains(param));
        }
        // the page reads the same values through its bridge, and closes through it
        CustomerServiceActivity.CustomerServiceJS bridge = (CustomerServiceActivity.CustomerServiceJS)
                shadowOf(webView).getJavascriptInterface(CustomerServiceActivity.EFUN_JS_ANDROID_SERVICE);
        // The bridge's gameInfo is JSON text that must hold the same role id as the URL.
        assertTrue(bridge.gameInfo(), bridge.gameInfo().contains("\"roleid\":\"r1\""));
        assertFalse(page.isFinishing());
        bridge.close();
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null if there is
     * none.
     */
    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void personPageReopenedDuringCodeCountdownKeepsSendButtonDisabled() throws Exception {
        start("10000007");
        Intent intent = tapItem(2);
        ActivityController<PlatformActivity> page = open(intent);
        PlatformActivity first = page.get();
        // the area list has come once the area button opens a picker
        await(() -> first.findViewById(R.id.person_area_code) != null
                && first.findViewById(R.id.person_area_code).hasOnClickListeners());
        ((TextView) first.findViewById(R.id.person_ed_phone)).setText("912345678");
        // Asking for a code with a phone number disables the send button for the countdown.
        first.findViewById(R.id.person_btn_phone_get_vcode).performClick();
        assertFalse(first.findViewById(R.id.person_btn_phone_get_vcode).isClickable());
        page.pause().stop().destroy();

        // A new activity from the same Intent keeps the button disabled, so the countdown outlives
        // the destroyed page.
        PlatformActivity again = open(intent).get();
        await(() -> again.findViewById(R.id.person_btn_phone_get_vcode) != null);
        assertFalse(again.findViewById(R.id.person_btn_phone_get_vcode).isClickable());
    }
}
