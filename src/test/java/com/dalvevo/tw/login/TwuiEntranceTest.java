/*
 * Drives TwuiEntrance as a game would. Each test builds a plain activity for the game, calls an
 * entry point, starts the LoginActivity it asks for from the recorded intent, then fills fields
 * and clicks views by id. Answers from StandInServer arrive on the main looper, so await() idles
 * it until a listener has recorded a result or the server shows the change. post() talks to the
 * same server directly, both to set up accounts and phones and to check the results. A successful
 * login lands in result, and other callbacks append strings to heard.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.view.AutoLoginFragment;
import com.dalvevo.tw.login.view.BaseFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.view.RetrieveFragment;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.ZoomButton;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Management;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The TW login screens from TwuiEntrance, as a game drives them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TwuiEntranceTest {

    private Activity game;
    private LoginResultBean result;
    private final List<String> heard = new ArrayList<>();
    /**
     * "t" plus nine hex digits of a random UUID, so each test registers a new account on a server
     * that may outlive it.
     */
    private final String account = "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 9);

    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(LoginResultBean bean) {
            // await(() -> result != null) waits on this assignment to tell that a login has
            // finished.
            result = bean;
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    private final ManageListener manageListener = new ManageListener() {
        @Override
        public void onLogout() {
            heard.add("logout");
        }

        @Override
        public void onFinish() {
            heard.add("finish");
        }
    };

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties last for the whole JVM. The provider tests set them to "id,name", and
        // the server returns that identity at sign-in.
        System.clearProperty("standin.facebook.user");
        System.clearProperty("standin.google.user");
        System.clearProperty("standin.hms.user");
        System.clearProperty("standin.baha.user");
    }

    @Test
    public void initFetchesTheSwitchesAndKeepsThem() {
        TwuiEntrance.init(game);
        // The switches arrive asynchronously, so the test waits for two icon buttons before
        // reading the character buttons.
        await(() -> HomeViewManager.getIconButtons(game).length == 2);
        assertEquals("efun,fb,google", String.join(",", HomeViewManager.getCharacterButtons(game)));
        assertNotNull(AppInfo.getConfig(game, "management", Management.class).getOfficialWebsite());
    }

    @Test
    public void noticeThenTermsComeFirstUntilTheTermsAreAgreed() {
        TwuiEntrance.init(game);
        await(() -> AppInfo.getConfig(game, "advertisingAudit", AdvertisingAudit.class) != null);
        // On the first pass, closing the notice starts nothing and the terms dialog must be
        // confirmed before LoginActivity opens. On the second pass, the terms are already agreed,
        // so closing the notice starts LoginActivity at once.
        for (int i = 0; i < 2; i++) {
            TwuiEntrance.login(game, loginListener);
            Dialog notice = ShadowDialog.getLatestDialog();
            notice.cancel();
            idle();
            if (i == 0) {
                assertNull(shadowOf(game).getNextStartedActivity());
                ShadowDialog.getLatestDialog().findViewById(R.id.protocol_confirm).performClick();
            }
            assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void turningTheLoginScreenKeepsOneHomePage() {
        TwuiEntrance.login(game, loginListener);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().recreate().get();
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aFinishedToastsCallbackRunsOnce() {
        BaseFragment home = (BaseFragment) open().getSupportFragmentManager().findFragmentByTag(HomeFragment.FLAG);
        home.toast("first", () -> heard.add("first done"));
        // This advances the looper clock by three seconds so the first toast can finish. "first
        // done" appearing only once shows that showing the second toast does not run the first
        // callback again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.toast("second");
        assertEquals("[first done]", heard.toString());
    }

    @Test
    public void accountLoginEndsInTheListenerWithTheServersToken() throws Exception {
        // The account is registered straight on the server, so that only the login screen is
        // driven through the UI.
        post("standard_register.shtml", "userName=" + account + "&password=secret1");
        LoginActivity activity = accountLogin("secret1");
        assertEquals("efun", result.getLoginType());
        String userId = result.getEUserInfo().optString("userId");
        // The token returned to the listener is sent to another server endpoint to show that it is
        // usable.
        assertTrue(post("v2/standard_userExpand.shtml", "userId=" + userId + "&accessToken=" + result.getSessionToken())
                .contains("\"e1000\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        LoginActivity activity = open();
        tapHome(activity, "efun_register");
        register(activity, account, "secret1");
        await(() -> result != null);
        assertEquals("register", result.getEvent());
        assertEquals(account, AccountHelper.getLastAccount(game));
    }

    @Test
    public void registerRefusesAnEmptyAccountWithItsToast() {
        LoginActivity activity = open();
        tapHome(activity, "efun_register");
        register(activity, "", "secret1");
        assertNotNull(shown(activity, game.getString(R.string.e_twui4_t_account_pass_empty)));
        // Half a second of idling gives any pending request time to finish before the test asserts
        // that no login happened.
        idleFor(500);
        assertNull(result);
    }

    @Test
    public void guestLoginChecksTheDeviceThenLogsIn() {
        // The storage permission is granted first, so the guest path runs with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapHome(open(), "mac");
        await(() -> result != null);
        assertEquals("mac", result.getLoginType());
        assertEquals("mac", DataHelper.getAutoLoginType(game));
    }

    @Test
    public void facebookLoginGoesThroughTheStandIn() {
        System.setProperty("standin.facebook.user", "fb" + account + ",Ann");
        LoginActivity activity = open();
        tapHome(activity, "fb");
        signIn(activity);
        await(() -> result != null);
        assertEquals("fb", result.getLoginType());
        assertEquals("fb" + account, result.getThirdPlateId());
        assertEquals("Ann", DataHelper.getFacebookAccountName(game));
    }

    @Test
    public void googleLoginSignsInThroughGooglesScreenFirst() {
        System.setProperty("standin.google.user", "g" + account + ",Ann");
        LoginActivity activity = open();
        tapHome(activity, "google");
        signIn(activity);
        await(() -> result != null);
        assertEquals("google", result.getLoginType());
        assertEquals("g" + account, result.getThirdPlateId());
    }

    @Test
    public void hmsLoginSignsInThroughTheHuaweiIdScreenFirst() {
        System.setProperty("standin.hms.user", "h" + account + ",Ann");
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        shadowOf(game.getPackageManager()).installPackage(hmsCore);
        // Installs a package named com.huawei.hwid and replaces the switches: hms becomes the only
        // character button and mac the only icon button.
        HomeViewManager.handleLoginSwitch(game, new Gson().fromJson("{\"logintype\":[{\"order\":1,\"logintype\":\"hms\","
                + "\"type\":\"character\"},{\"order\":2,\"logintype\":\"mac\",\"type\":\"icon\"}]}", Login.class));
        LoginActivity activity = open();
        tapHome(activity, "hms");
        signIn(activity);
        await(() -> result != null);
        assertEquals("hms", result.getLoginType());
        // The id the server returns carries a "union_" prefix before the identity given in the
        // property.
        assertEquals("union_h" + account, result.getThirdPlateId());
    }

    @Test
    public void bahaLoginReadsTheSignInPageThenLogsIn() {
        System.setProperty("standin.baha.user", "Ann");
        tapHome(open(), "baha");
        List<View> webs = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class, webs);
        WebView web = (WebView) webs.get(0);
        // The URL the WebView loaded is fetched with post() after removing the server's base URL,
        // because Robolectric's WebView does not load pages.
        String page = post(shadowOf(web).getLastLoadedUrl().replace("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/", ""), "");
        // The greedy leading pattern captures the last href on the page, and that link is handed
        // to the client as if it had been followed.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"));
        await(() -> result != null);
        assertEquals("baha", result.getLoginType());
    }

    @Test
    public void autoLoginUsesTheSavedAccountAfterSetLoginInfo() throws Exception {
        post("standard_register.shtml", "userName=" + account + "&password=secret1");
        accountLogin("secret1");
        LoginResultBean first = result;
        result = null;
        // The userId and token from the first login are saved, so that opening the screen again
        // goes to the auto-login page.
        TwuiEntrance.setLoginInfo(game, new LoginAuthBean(first.getEUserInfo().optString("userId"), "1", "s", first.getSessionToken()));
        LoginActivity activity = open();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(AutoLoginFragment.FLAG));
        await(() -> result != null);
        assertEquals("efun", result.getLoginType());
        // The auto-login must produce a new session token, not return the old one.
        assertFalse(first.getSessionToken().equals(result.getSessionToken()));
    }

    @Test
    public void logoutDropsTheAutoLoginAndTellsTheListener() {
        DataHelper.saveAutoLoginType(game, "mac", "device1");
        TwuiEntrance.setLoginInfo(game, new LoginAuthBean("1", "1", "s", "token"));
        TwuiEntrance.logout(game, () -> heard.add("afterLogout"));
        // The logout callback has run before this check, with no idling.
        assertEquals("[afterLogout]", heard.toString());
        assertNull(open().getSupportFragmentManager().findFragmentByTag(AutoLoginFragment.FLAG));
    }

    @Test
    public void retrievePasswordSendsTheCodeToTheBoundPhone() throws Exception {
        String phone = phone();
        post("standard_register.shtml", "userName=" + account + "&password=secret1");
        post("standard_phoneVerifyCode.shtml", "userName=" + account + "&phone=" + phone);
        post("standard_bindPhone.shtml", "userName=" + account + "&password=secret1&phone=" + phone
                + "&verifyCode=" + StandInServer.lastCodeSentTo(phone));
        LoginActivity activity = open();
        activity.findViewById(R.id.account_management).performClick();
        idle();
        activity.findViewById(R.id.retrieve_password).performClick();
        idle();
        text(activity, R.id.retrieve_account_layout, R.id.account, account);
        activity.findViewById(R.id.retrieve_next_step).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof RetrieveFragment);
        // The registration flow already sent a code, so the wait below looks for a different one.
        String oldCode = StandInServer.lastCodeSentTo(phone);
        activity.findViewById(R.id.retrieve_verification).findViewById(R.id.verification_btn).performClick();
        await(() -> !oldCode.equals(StandInServer.lastCodeSentTo(phone)));
        text(activity, R.id.retrieve_verification, R.id.verification_code, StandInServer.lastCodeSentTo(phone));
        text(activity, R.id.retrieve_password, R.id.password, "newpass1");
        text(activity, R.id.retrieve_password_again, R.id.password, "newpass1");
        activity.findViewById(R.id.retrieve_confirm).performClick();
        // Retried until the server accepts the new password, which shows the reset went through.
        await(() -> loginAnswer("newpass1").contains("\"e1000\""));
    }

    @Test
    public void changePasswordFromTheAccountManager() throws Exception {
        post("standard_register.shtml", "userName=" + account + "&password=secret1");
        accountLogin("secret1");
        TwuiEntrance.startAccountManager(game, manageListener);
        Dialog manage = ShadowDialog.getLatestDialog();
        // The manager's change button is found by its label, not by an id.
        click(manage.getWindow().getDecorView(), game.getString(R.string.e_twui4_manage_change));
        Dialog change = ShadowDialog.getLatestDialog();
        text(change, R.id.change_password_old, "secret1");
        text(change, R.id.change_password_new, "newpass1");
        text(change, R.id.change_password_again, "newpass1");
        change.findViewById(R.id.change_confirm).performClick();
        // The manager listener reports "finish" once the change dialog is done.
        await(() -> heard.contains("finish"));
        assertTrue(loginAnswer("newpass1").contains("\"e1000\""));
    }

    @Test
    public void bindPhoneWithTheCodeSentToIt() throws Exception {
        String digits = phone();
        post("standard_register.shtml", "userName=" + account + "&password=secret1");
        LoginActivity activity = open();
        activity.findViewById(R.id.account_management).performClick();
        idle();
        activity.findViewById(R.id.management_phone_email).performClick();
        idle();
        text(activity, R.id.bind_account, R.id.account, account);
        text(activity, R.id.bind_password, R.id.password, "secret1");
        ((TextView) activity.findViewById(R.id.bind_phone)).setText(digits);
        activity.findViewById(R.id.bind_verification).findViewById(R.id.verification_btn).performClick();
        // The server stores the phone as "886-" followed by the digits typed, for example
        // 886-0900001234.
        String phone = "886-" + digits;
        await(() -> StandInServer.lastCodeSentTo(phone) != null);
        text(activity, R.id.bind_verification, R.id.verification_code, StandInServer.lastCodeSentTo(phone));
        activity.findViewById(R.id.bind_confirm).performClick();
        await(() -> post("standard_getUserInfoByUserName.shtml", "userName=" + account).contains(phone));
    }

    @Test
    public void thirdBindNamesTheFacebookIdentity() {
        System.setProperty("standin.facebook.user", "fb" + account + ",Ann");
        LoginActivity activity = open();
        activity.findViewById(R.id.account_management).performClick();
        idle();
        activity.findViewById(R.id.management_third).performClick();
        idle();
        ((CompoundButton) activity.findViewById(R.id.third_facebook)).setChecked(true);
        text(activity, R.id.third_account_layout, R.id.account, account);
        text(activity, R.id.third_password_layout, R.id.password, "secret1");
        // Confirming starts the Facebook sign-in screen, which signIn() runs and answers.
        activity.findViewById(R.id.third_confirm).performClick();
        signIn(activity);
        await(() -> post("standard_checkBind.shtml", "loginType=fb&thirdId=fb" + account)
                .contains("\"userName\":\"" + account + "\""));
        // Binding a third-party identity leaves the account's password login working.
        assertTrue(loginAnswer("secret1").contains("\"e1000\""));
    }

    @Test
    public void vipTipsShowAfterSetLoginInfoUntilClosed() {
        String userId = "vip" + account;
        TwuiEntrance.setLoginInfo(game, new LoginAuthBean(userId, "1", "s", "token"));
        // The VIP dialog appears asynchronously after setLoginInfo, for a userId built as "vip"
        // plus the account name.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog vip = ShadowDialog.getLatestDialog();
        assertNotNull(shown(vip.getWindow().getDecorView(), "VIP 專屬客服已開通"));
        vip.findViewById(R.id.btn_vip_dialog_ok).performClick();
        assertFalse(vip.isShowing());
        await(() -> post("v3/vip/tips.shtml", "uid=" + userId).contains("\"e1001\""));
    }

    @Test
    public void manageDialogLogoutReachesTheListener() {
        DataHelper.saveAutoLoginType(game, "efun", "");
        TwuiEntrance.startAccountManager(game, manageListener);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), game.getString(R.string.e_twui4_manage_logout));
        assertEquals("[logout]", heard.toString());
        // Logging out from the dialog resets the saved auto-login type to an empty string.
        assertEquals("", DataHelper.getAutoLoginType(game));
    }

    // ===========================================================
    //  The game's side: screens, fields, the server
    // ===========================================================

    /** TwuiEntrance.login as a game calls it; LoginActivity as Android would start it. */
    private LoginActivity open() {
        // Asserts that the started intent is for LoginActivity, then builds that activity with the
        // intent; idling lets its first fragment attach.
        TwuiEntrance.login(game, loginListener);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the activity so that callers can check whether it is finishing.
     */
    private LoginActivity accountLogin(String password) {
        LoginActivity activity = open();
        tapHome(activity, "efun");
        text(activity, R.id.login_account, R.id.account, account);
        text(activity, R.id.login_password, R.id.password, password);
        activity.findViewById(R.id.login_confirm).performClick();
        await(() -> result != null);
        return activity;
    }

    private void register(LoginActivity activity, String name, String password) {
        text(activity, R.id.register_account, R.id.account, name);
        text(activity, R.id.register_password, R.id.password, password);
        ((CheckBox) activity.findViewById(R.id.register_check_box)).setChecked(true);
        activity.findViewById(R.id.register_confirm).performClick();
        idle();
    }

    /** Ticks the terms box and taps the Home button of that login type. */
    private void tapHome(LoginActivity activity, String type) {
        ((CheckBox) activity.findViewById(R.id.home_check_box)).setChecked(true);
        List<View> buttons = new ArrayList<>();
        collect(activity.findViewById(R.id.home_character_layout), CharacterButton.class, buttons);
        collect(activity.findViewById(R.id.home_icon_layout), ZoomButton.class, buttons);
        List<String> types = new ArrayList<>(List.of(HomeViewManager.getCharacterButtons(game)));
        types.addAll(List.of(HomeViewManager.getIconButtons(game)));
        buttons.get(types.indexOf(type)).performClick();
        idle();
    }

    /** Android's part in a provider's sign-in: runs the screen the login started for a result and hands its result back. */
    private static void signIn(LoginActivity activity) {
        // Robolectric records startActivityForResult without running it, so this loads the started
        // class by name, builds it, and passes its result code and intent back.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(ReflectionHelpers.loadClass(TwuiEntranceTest.class.getClassLoader(),
                started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Depth-first search; it does not look inside a view that already matches.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * The field is looked up inside its row, because several rows reuse child ids such as
     * R.id.account.
     */
    private static void text(Activity activity, int rowId, int fieldId, String value) {
        ((TextView) activity.findViewById(rowId).findViewById(fieldId)).setText(value);
    }

    /**
     * Always fills the R.id.password field inside the given row.
     */
    private static void text(Dialog dialog, int rowId, String value) {
        ((TextView) dialog.findViewById(rowId).findViewById(R.id.password)).setText(value);
    }

    private static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView with that text, or null. */
    private static View shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button that holds the text. */
    private static void click(View root, String text) {
        // Climbs from the label to the nearest view that has a click listener, starting with the
        // label itself. It throws if no shown view has that text.
        View view = shown(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private String loginAnswer(String password) {
        return post("standard_login.shtml", "userName=" + account + "&password=" + password);
    }

    /**
     * Adding 100000000 before dropping the first character zero-pads to eight digits: a remainder
     * of 1234 gives 100001234, then "00001234", then "0900001234".
     */
    private static String phone() {
        return "09" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
    }

    /**
     * setDoOutput turns the request into a POST with the form as its body. Any failure, including
     * an error status that makes getInputStream throw, becomes an AssertionError that fails the
     * test.
     */
    private static String post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/" + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    /** Runs the main looper, where the server's answers arrive, until done (10 s at most). */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so a timeout fails here and not at a later
        // assertion.
        assertTrue(done.getAsBoolean());
    }
}
