package soltetec.anysdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dalvevo.tw.pay.BillingActivity;
import com.dalvevo.tw.pay.WebPayActivity;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.ZoomButton;
import com.dalvevo.tw.pf.CustomerServiceActivity;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.floating.FloatingButton;
import com.talnora.interfaces.feature.platform.EfunPlatformFactroy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import soltetec.anysdk.common.base.utils.AnyHashMap;
import soltetec.anysdk.common.channel.Channel;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;
import standin.Paid;
import standin.server.AnyEndpoints;
import standin.server.StandInServer;

/**
 * EFunSDKTW driven as the aggregator host drives it (the host stand-in's Channel), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EFunSDKTWTest {

    /** Records each result; a failure as {"failure": code, "msg": msg}. */
    static class Listener implements DPSCallBackListener {
        /**
         * Successes and failures share one list in arrival order, so index n is the nth callback;
         * a success with null data is stored as null.
         */
        final List<HashMap<String, Object>> results = new ArrayList<>();

        public void onSuccess(HashMap<String, Object> result) { results.add(result); }
        /**
         * The code is boxed as an Integer, so tests compare it with int literals such as -1.
         */
        public void onFailure(int code, String msg) {
            HashMap<String, Object> failure = new HashMap<>();
            failure.put("failure", code);
            failure.put("msg", msg);
            results.add(failure);
        }
    }

    /**
     * A game whose resources set the older facade's market (efunMarketCode), as a game overrides it;
     * a test may name another setting (e_config_region) for the same value.
     */
    public static class MarketActivity extends Activity {
        /**
         * Static, so it must be set before buildActivity; its value carries over to later tests,
         * and EfunSDKTest sets it too.
         */
        public static String market;
        /**
         * Names the string resource whose lookup is answered with market; a test may point it at
         * another resource name.
         */
        public String setting = "efunMarketCode";
        Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built once per activity and reused, so every lookup goes through the
            // override.
            if (resources == null) {
                final Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int resId) {
                        // The id is looked up on each call, so a changed setting takes effect at
                        // once; any other id goes to the base resources.
                        return resId == base.getIdentifier(setting, "string", getPackageName()) ? market
                                : super.getString(resId);
                    }
                };
            }
            return resources;
        }
    }

    /** The one game package whose pays EFunSDKTW sends to Google billing (set after setup). */
    public static class MoverActivity extends Activity {
        /**
         * Null until the test sets it, so the real package name is used during setup.
         */
        String packageName;

        @Override
        public String getPackageName() {
            // Only getPackageName is overridden; the context's other package lookups still see the
            // real package.
            return packageName != null ? packageName : super.getPackageName();
        }
    }

    /**
     * Replaced before each test by setUp, and by a test that needs another config.
     */
    Channel channel;
    Activity activity;
    /**
     * The third listener given to init; payInit's prices arrive here, and
     * payInitReportsTheStoresPrices counts its results.
     */
    final Listener global = new Listener();

    @Before
    public void setUp() throws Exception {
        StandInServer.ensureStarted();
        HashMap<String, String> config = new HashMap<>();
        config.put("anyBaseUrl", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT);
        config.put("gameCode", "esdkdemo");
        config.put("appId", "1");
        config.put("sdkId", "2");
        config.put("merchantId", "3");
        // A new adapter for each test, loaded by class name; appId, sdkId and merchantId are plain
        // test values.
        channel = Channel.load("soltetec.anysdk.channel.EFunSDKTW", config);
        channel.onAppCreate(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume, so the activity is resumed before the adapter
        // sees it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel.onCreate(activity, null);
    }

    @After
    public void unpaid() {
        Paid.set(BillingClient.class, false);
    }

    @Test
    public void initReportsSuccessWithoutData() {
        Listener init = new Listener();
        channel.init(activity, new HashMap<>(), global, init);
        // init answers synchronously, once, with null data, so no waitFor is needed.
        assertEquals(1, init.results.size());
        assertNull(init.results.get(0));
    }

    /** JP market: its login module's guest login, exchanged at the aggregator's server; delete ends it. */
    @Test
    public void jpLoginEndsInTheAggregatorsMapAndDeleteAccountEndsIt() throws Exception {
        // JP's guest login needs no screen, so looper pumping alone brings its result.
        Activity jp = start("JP");
        Listener login = new Listener();
        channel.login(jp, new HashMap<>(), login);
        waitFor(() -> login.results.size() == 1);
        HashMap<String, Object> result = login.results.get(0);
        assertEquals(100, result.get("PARAMS_OAUTH_TYPE"));
        String uid = (String) result.get("uid");
        assertEquals(uid, result.get("username"));
        // The token is the one the aggregator endpoint issues for this uid, so it shows the
        // exchange went through the server.
        assertEquals(AnyEndpoints.sdkTokenOf(uid), result.get("token"));
        // extension_info is a JSON string that carries an AndroidId key.
        assertTrue(new JSONObject((String) result.get("extension_info")).has("AndroidId"));

        Listener delete = new Listener();
        // Called twice: the first deletion answers 1000, the second, for the account already
        // deleted, answers 1001.
        channel.callFunction("deleteAccount", jp, new AnyHashMap<>(), delete);
        channel.callFunction("deleteAccount", jp, new AnyHashMap<>(), delete);
        waitFor(() -> delete.results.size() == 2);
        assertEquals(1000, delete.results.get(0).get("eventType"));
        assertEquals(1001, delete.results.get(1).get("eventType"));
    }

    /** JP login whose token exchange fails (the aggregator's server is down): the login listener hears it. */
    @Test
    public void loginWithTheAggregatorsServerDownReportsFailure() throws Exception {
        HashMap<String, String> config = new HashMap<>();
        // Nothing listens on port 1 of localhost, so the token exchange cannot connect.
        config.put("anyBaseUrl", "http://127.0.0.1:1");
        // The new adapter gets no onAppCreate; start still runs onCreate and init on it.
        channel = Channel.load("soltetec.anysdk.channel.EFunSDKTW", config);
        Activity jp = start("JP");
        Listener login = new Listener();
        channel.login(jp, new HashMap<>(), login);
        waitFor(() -> login.results.size() == 1);
        // The failed connection reaches the login listener as failure code -1.
        assertEquals(-1, login.results.get(0).get("failure"));
    }

    /**
     * JP and GB markets: the phone state of the handed-back login, from the account server: 1001,
     * then 1000 once bound; JP's bindPhone opens the bind page.
     */
    @Test
    public void jpAndGbCheckBindStateFollowThePhoneBind_jpBindPhoneOpensTheBindPage() throws Exception {
        Activity jp = start("JP");
        Listener login = new Listener();
        channel.login(jp, new HashMap<>(), login);
        waitFor(() -> login.results.size() == 1);
        Listener jpCheck = new Listener();
        channel.callFunction("checkBindState", jp, new AnyHashMap<>(), jpCheck);
        waitFor(() -> jpCheck.results.size() == 1);
        assertEquals(1001, jpCheck.results.get(0).get("eventType"));
        // bindPhone starts its page through the main looper, hence the idle before reading the
        // started activity.
        channel.callFunction("bindPhone", jp, new AnyHashMap<>(), new Listener());
        shadowOf(Looper.getMainLooper()).idle();
        Uri page = shadowOf(jp).getNextStartedActivity().getData();
        assertEquals("/bindPhone.html", page.getPath());
        // The bind page is a web URL that carries the logged-in uid as its uid query.
        assertEquals(login.results.get(0).get("uid"), page.getQueryParameter("uid"));

        // The GB check runs on a new activity but on the same adapter, so it sees the JP login's
        // user.
        Activity gb = start("GB");
        Listener check = new Listener();
        channel.callFunction("checkBindState", gb, new AnyHashMap<>(), check);
        waitFor(() -> check.results.size() == 1);
        assertEquals("checkBindState", check.results.get(0).get("cmd"));
        assertEquals(1001, check.results.get(0).get("eventType"));

        // A fresh number per run, e.g. a nanoTime ending in 12345678 gives 886-912345678, so binds
        // do not meet earlier runs' numbers on the shared server.
        String phone = "886-9" + System.nanoTime() % 100000000;
        // Asks the server for a verify code; lastCodeSentTo reads the code back for the bind
        // below.
        post("standard_registerVerifyCode.shtml", "phone=" + phone);
        // Binds the phone straight on the server, as another device would; the adapter's next
        // check then sees it.
        post("v2/standard_bindPhoneByUid.shtml", "userId=" + login.results.get(0).get("uid") + "&phone=" + phone
                + "&verifyCode=" + StandInServer.lastCodeSentTo(phone));
        channel.callFunction("checkBindState", gb, new AnyHashMap<>(), check);
        waitFor(() -> check.results.size() == 2);
        assertEquals(1000, check.results.get(1).get("eventType"));
    }

    /** KR market: its UI module's logout (7) ends in 103; its phone bind page closing (8 → 3) in 1002. */
    @Test
    public void krLogoutGives103AndBindPhoneClosedGives1002() throws Exception {
        Activity kr = start("KR");
        Listener login = new Listener();
        channel.login(kr, new HashMap<>(), login);
        waitFor(() -> login.results.size() == 1);

        Listener bind = new Listener();
        // The KR answer arrives with looper pumping alone; the test builds no page.
        channel.callFunction("bindPhone", kr, new AnyHashMap<>(), bind);
        waitFor(() -> bind.results.size() == 1);
        assertEquals("bindPhone", bind.results.get(0).get("cmd"));
        assertEquals(1002, bind.results.get(0).get("eventType"));

        channel.logout(kr, new Listener());
        // Logout is reported on the login listener as its second result, not on the listener given
        // to logout.
        waitFor(() -> login.results.size() == 2);
        assertEquals(103, login.results.get(1).get("PARAMS_OAUTH_TYPE"));
    }

    /** AE market: the platform starts through the AE platform module and pauses with the game. */
    @Test
    public void aePlatformStartsAndPausesWithTheGame() throws Exception {
        // The factory keeps the market of its first use; clearing it first lets AE be read, and
        // the finally block clears it again for later tests.
        forgetPlatformMarket();
        try {
            Activity ae = start("AE");
            AnyHashMap<String, Object> role = new AnyHashMap<>();
            role.put("serverCode", "s1");
            role.put("roleId", "r1");
            role.put("roleName", "Hero");
            role.put("roleLevel", "10");
            channel.callFunction("showPlatform", ae, role, new Listener());
            // onPause goes on to the platform module, whose log lines are the only trace this test
            // checks.
            channel.onPause(ae);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EpdPlatformManager");
            // The first two lines under this tag are the start and then the pause.
            assertEquals("startPlatform: no AE platform page in this build, role r1, area SEA", logs.get(0).msg);
            assertEquals("pauseAndStop: true", logs.get(1).msg);
        } finally {
            forgetPlatformMarket();
        }
    }

    /** TW: the login screens' account login, exchanged at the aggregator's server; the platform, its pages, logout. */
    @Test
    public void twLoginThroughTheLoginScreensThenPlatformPagesAndLogout() throws Exception {
        // nanoTime in base 36 gives a short name unique per run, e.g. 1234567890 ns gives ckf12oi.
        String account = "c" + Long.toString(System.nanoTime(), 36);
        // The account is registered on the server first, so the screens' login meets a known user.
        post("standard_register.shtml", "userName=" + account + "&password=secret1");
        channel.init(activity, new HashMap<>(), global, new Listener());
        Listener login = new Listener();
        channel.login(activity, new HashMap<>(), login);
        // Passes the notice and the terms, then builds the login activity Android would start.
        LoginActivity screens = loginScreens();
        // efun is one of the type names HomeViewManager lists for the home buttons; its button
        // leads to the account form used next.
        tapHome(screens, "efun");
        ((TextView) screens.findViewById(R.id.login_account).findViewById(R.id.account)).setText(account);
        ((TextView) screens.findViewById(R.id.login_password).findViewById(R.id.password)).setText("secret1");
        screens.findViewById(R.id.login_confirm).performClick();
        waitFor(() -> login.results.size() == 1);
        HashMap<String, Object> result = login.results.get(0);
        assertEquals(100, result.get("PARAMS_OAUTH_TYPE"));
        String uid = (String) result.get("uid");
        assertEquals(AnyEndpoints.sdkTokenOf(uid), result.get("token"));

        AnyHashMap<String, Object> role = new AnyHashMap<>();
        role.put("serverCode", "s1");
        role.put("serverId", "s1");
        role.put("roleId", "r1");
        role.put("roleName", "Hero");
        role.put("roleLevel", "10");
        channel.callFunction("showPlatform", activity, role, new Listener());
        // The floating button is its own window, so the test polls the window manager until it is
        // there.
        waitFor(() -> floatingButton() != null);

        channel.callFunction("customerService", activity, role, new Listener());
        // customerService starts its activity at once, without a looper pass.
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Listener check = new Listener();
        channel.callFunction("checkBindState", activity, role, check);
        waitFor(() -> check.results.size() == 1);
        assertEquals(1001, check.results.get(0).get("eventType"));

        Listener bind = new Listener();
        channel.callFunction("bindPhone", activity, role, bind);
        // On TW, bindPhone opens the platform's person page.
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlatformActivity.class.getName(), person.getComponent().getClassName());
        ActivityController<PlatformActivity> page = Robolectric.buildActivity(PlatformActivity.class, person).setup();
        // Nothing is heard while the page is open; only closing it yields 1002.
        assertTrue(bind.results.isEmpty());
        page.pause().stop().destroy();
        assertEquals(1002, bind.results.get(0).get("eventType"));

        channel.logout(activity, new Listener());
        waitFor(() -> login.results.size() == 2);
        assertEquals(103, login.results.get(1).get("PARAMS_OAUTH_TYPE"));
        // Logout also removes the floating button's window.
        assertNull(floatingButton());
    }

    @Test
    public void backingOutOfTheTwLoginScreensGivesNoCallback() throws Exception {
        channel.init(activity, new HashMap<>(), global, new Listener());
        Listener login = new Listener();
        channel.login(activity, new HashMap<>(), login);
        LoginActivity screens = loginScreens();
        // Backing out finishes the login screens, and no login result reaches the listener.
        screens.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screens.isFinishing());
        assertTrue(login.results.isEmpty());
    }

    /** Every package but one pays on the TW web pay: its pay list page with the order's parameters. */
    @Test
    public void payOpensTheWebPayPageWithTheOrder() throws Exception {
        // The adapter needs a user before pay; the JP guest login gives one quickest.
        String uid = jpLogin();
        channel.pay(activity, order(), new Listener());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPayActivity.class.getName(), intent.getComponent().getClassName());
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
        // The web pay page's content holds a layout whose first child is the WebView; its shadow
        // records the URL loaded.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri url = Uri.parse(((ShadowWebView) Shadow.extract(layout.getChildAt(0))).getLastLoadedUrl());
        assertEquals("/payForward_toPayList.shtml", url.getPath());
        assertEquals(uid, url.getQueryParameter("userId"));
        assertEquals("s1", url.getQueryParameter("serverCode"));
        // The order's roleId goes out as creditId, roleName as efunRole and roleLevel as
        // efunLevel.
        assertEquals("r1", url.getQueryParameter("creditId"));
        assertEquals("Hero", url.getQueryParameter("efunRole"));
        assertEquals("10", url.getQueryParameter("efunLevel"));
        assertEquals("order-1", url.getQueryParameter("remark"));
    }

    /** com.mover.twmjljr pays on Google billing: paid ends in the remark as order_id, unpaid in payfail. */
    @Test
    public void googlePayPaidGivesTheOrderIdAndUnpaidPayfail() throws Exception {
        jpLogin();
        MoverActivity mover = Robolectric.buildActivity(MoverActivity.class).setup().get();
        // Set after setup, so the mover package is seen by the init below, not by the activity's
        // creation.
        mover.packageName = "com.mover.twmjljr";
        channel.init(mover, new HashMap<>(), global, new Listener());

        Paid.set(BillingClient.class, true);
        Listener paid = new Listener();
        // The pay is made on the plain activity; only the init above saw the mover package.
        channel.pay(activity, order(), paid);
        billing();
        waitFor(() -> paid.results.size() == 1);
        assertEquals("order-1", paid.results.get(0).get("order_id"));

        // With paid off, the same flow ends in failure -1 with the message payfail.
        Paid.set(BillingClient.class, false);
        Listener unpaid = new Listener();
        channel.pay(activity, order(), unpaid);
        billing();
        waitFor(() -> unpaid.results.size() == 1);
        assertEquals(-1, unpaid.results.get(0).get("failure"));
        assertEquals("payfail", unpaid.results.get(0).get("msg"));
    }

    /** payInit: each id's currency symbol and price from the store, an unsold id empty. */
    @Test
    public void payInitReportsTheStoresPrices() throws Exception {
        channel.init(activity, new HashMap<>(), global, new Listener());
        HashMap<String, Object> ids = new HashMap<>();
        ids.put("1", "esdk.tw.gem60");
        ids.put("2", "esdk.tw.none");
        // The prices come on the global listener, not on a listener given to this call.
        channel.payInit(activity, ids);
        waitFor(() -> global.results.size() == 1);
        assertEquals(152, global.results.get(0).get("PARAMS_OAUTH_TYPE"));
        HashMap<?, ?> prices = (HashMap<?, ?>) global.results.get(0).get("ids");
        HashMap<?, ?> gem60 = (HashMap<?, ?>) prices.get("esdk.tw.gem60");
        assertEquals("NT$", gem60.get("symbol"));
        assertEquals("30.00", gem60.get("price"));
        // An id the store does not sell still has an entry, an empty map.
        assertTrue(((HashMap<?, ?>) prices.get("esdk.tw.none")).isEmpty());
    }

    @Test
    public void checkGooglePromoPurchaseWithNoPromoOrderGives1002() throws Exception {
        channel.init(activity, new HashMap<>(), global, new Listener());
        AnyHashMap<String, Object> data = new AnyHashMap<>();
        data.put("promoType", "PRE_REGISTRATION");
        Listener check = new Listener();
        channel.callFunction("checkGooglePromoPurchase", activity, data, check);
        waitFor(() -> check.results.size() == 1);
        assertEquals("checkGooglePromoPurchase", check.results.get(0).get("cmd"));
        assertEquals(1002, check.results.get(0).get("eventType"));
    }

    /** A promo code redeemed in the Play store: the check finds it (1000, its id), it is consumed once (1000), then none is left (1001). */
    @Test
    public void promoPurchaseIsFoundAndConsumedOnce() throws Exception {
        jpLogin();
        redeemPromoCode("esdk.tw.gem330");
        AnyHashMap<String, Object> data = new AnyHashMap<>();
        data.put("promoType", "PROMO_CODE");
        Listener check = new Listener();
        channel.callFunction("checkGooglePromoPurchase", activity, data, check);
        waitFor(() -> check.results.size() == 1);
        assertEquals(1000, check.results.get(0).get("eventType"));
        assertEquals(List.of("esdk.tw.gem330"), check.results.get(0).get("ids"));

        Listener consume = new Listener();
        channel.callFunction("consumeGooglePromoPurchase", activity, data, consume);
        waitFor(() -> consume.results.size() == 1);
        // The second consume finds nothing left, so it answers 1001.
        channel.callFunction("consumeGooglePromoPurchase", activity, data, consume);
        waitFor(() -> consume.results.size() == 2);
        assertEquals(1000, consume.results.get(0).get("eventType"));
        assertEquals(1001, consume.results.get(1).get("eventType"));
    }

    /** The in-app review ends in 1000; a game's url opens in the browser. */
    @Test
    public void reviewFinishesWith1000AndOpenUrlOpensThePage() throws Exception {
        channel.init(activity, new HashMap<>(), global, new Listener());
        Listener review = new Listener();
        channel.callFunction("requestReviewInApp", activity, new AnyHashMap<>(), review);
        waitFor(() -> review.results.size() == 1);
        assertEquals("requestReviewInApp", review.results.get(0).get("cmd"));
        assertEquals(1000, review.results.get(0).get("eventType"));

        AnyHashMap<String, Object> data = new AnyHashMap<>();
        data.put("type", "1");
        data.put("url", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/news.html");
        channel.callFunction("openUrlByGame", activity, data, new Listener());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/news.html", page.getDataString());
    }

    /** shareText starts the system share; the host hands its result (9101) back: 1000, or 1001 when cancelled. */
    @Test
    public void shareTextReportsTheSharesResult() {
        channel.init(activity, new HashMap<>(), global, new Listener());
        AnyHashMap<String, Object> data = new AnyHashMap<>();
        data.put("title", "Join me");
        data.put("content", "Hi");
        Listener share = new Listener();
        channel.callFunction("shareText", activity, data, share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose EXTRA_TEXT carries the content, not the title.
        assertEquals("Hi", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The host forwards results for request code 9101: OK gives 1000 and cancelled 1001, in
        // call order.
        channel.onActivityResult(activity, 9101, Activity.RESULT_OK, null);
        channel.onActivityResult(activity, 9101, Activity.RESULT_CANCELED, null);
        assertEquals("systemShare", share.results.get(0).get("cmd"));
        assertEquals(1000, share.results.get(0).get("eventType"));
        assertEquals(1001, share.results.get(1).get("eventType"));
    }

    /** A JP guest login (the quickest), so that the adapter has its user; the uid. */
    private String jpLogin() throws Exception {
        Activity jp = start("JP");
        Listener login = new Listener();
        channel.login(jp, new HashMap<>(), login);
        waitFor(() -> login.results.size() == 1);
        return (String) login.results.get(0).get("uid");
    }

    /** Test code only (as standin.Paid): the billing stand-in owns a promo code's purchase, which has no order id. */
    @SuppressWarnings("unchecked")
    private static void redeemPromoCode(String sku) throws Exception {
        Field field = BillingClient.class.getDeclaredField("OWNED");
        field.setAccessible(true);
        List<com.android.billingclient.api.Purchase> owned = (List<com.android.billingclient.api.Purchase>) field.get(null);
        // Synchronized on the list, so the add does not interleave with other code that locks it.
        synchronized (owned) {
            // Each call makes a new purchase token from nanoTime, so each redemption is a distinct
            // purchase.
            owned.add(new com.android.billingclient.api.Purchase(new JSONObject().put("productId", sku)
                    .put("purchaseState", 0).put("purchaseToken", "promo-" + System.nanoTime())
                    .put("acknowledged", false).toString(), ""));
        }
    }

    /** Test code only: the platform factory settles the market once, as a game has one; it settles again on its next use. */
    private static void forgetPlatformMarket() throws Exception {
        Field field = EfunPlatformFactroy.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Setting the static instance to null makes the next factory use settle the market anew.
        field.set(null, null);
    }

    /**
     * The order used by every pay test; its remark comes back as order_id from a paid Google pay
     * and goes out as remark on the web pay.
     */
    private static HashMap<String, Object> order() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("serverCode", "s1");
        order.put("roleId", "r1");
        order.put("roleName", "Hero");
        order.put("roleLevel", "10");
        order.put("remark", "order-1");
        order.put("productId", "esdk.tw.gem60");
        order.put("payStone", "60");
        order.put("payMoney", "30");
        return order;
    }

    /** Opens the Google pay page the game was asked to start. */
    private void billing() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(BillingActivity.class, intent).setup();
    }

    /** The notice and the terms (the switches the TW init fetched), then the login screens Android starts. */
    private LoginActivity loginScreens() throws InterruptedException {
        // The notice and the terms come up only once the init's switches are cached, so this waits
        // for the advertisingAudit config.
        waitFor(() -> AppInfo.getConfig(activity, "advertisingAudit", AdvertisingAudit.class) != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // No started login screen means the dialogs are up: cancel the notice, idle so the terms
        // show, then confirm them.
        if (intent == null) {
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.protocol_confirm).performClick();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity screens = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Lets the screens' posted setup run before the test taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return screens;
    }

    /** Ticks the terms box and taps the Home button of that login type. */
    private void tapHome(LoginActivity screens, String type) {
        ((CheckBox) screens.findViewById(R.id.home_check_box)).setChecked(true);
        // Buttons are collected in the order the type names are listed, character buttons then
        // icon buttons, so a type's index picks its button.
        List<View> buttons = new ArrayList<>();
        collect(screens.findViewById(R.id.home_character_layout), CharacterButton.class, buttons);
        collect(screens.findViewById(R.id.home_icon_layout), ZoomButton.class, buttons);
        List<String> types = new ArrayList<>(List.of(HomeViewManager.getCharacterButtons(screens)));
        types.addAll(List.of(HomeViewManager.getIconButtons(screens)));
        // A type not listed gives index -1, and get throws.
        buttons.get(types.indexOf(type)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first; a matching view's children are not searched.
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
     * Returns the first window that is a FloatingButton, or null when none is attached.
     */
    private View floatingButton() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof FloatingButton) {
                return view;
            }
        }
        return null;
    }

    /** A form POST to the stand-in server, as another device or the server's own tools would make it. */
    private static String post(String path, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send the form as the body; reading the input stream
        // completes the request.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Activity start(String market) {
        // Must be set before buildActivity, since the override reads it on each lookup.
        MarketActivity.market = market;
        Activity game = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // Each new game activity goes through onCreate and init, as the host does for a fresh
        // screen.
        channel.onCreate(game, null);
        channel.init(game, new HashMap<>(), global, new Listener());
        return game;
    }

    /** Runs the main looper, where the servers' answers arrive, until done (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each wait, so after 10 s the test fails with "timed
            // out" instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // The sleep lets server threads finish; idling then runs the answers they posted to
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
