/*
 * Drives the SDK's public template calls (account, role, platform, feature, share, phone and pay)
 * under Robolectric, with network calls answered by the local server from
 * StandInServer.ensureStarted. The templates are singletons, so setUp logs out and clears the
 * logout callback. Tests that change static state, SplashHelper.splashHelper or
 * PhoneTemplate.mPhone, reset it by reflection in finally blocks. Callbacks append short strings
 * to heard, and tests assert on their order. logIn and authNewAccount wait for the VipDialog that
 * loginAuth shows later, while window, find and logOf read attached windows, the view tree and
 * Robolectric's captured log.
 */
package com.dalvevo.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltetec.anysdk.channel.EFunSDKTWTest.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.feature.splash.SplashActivity;
import com.dalvevo.common.feature.splash.SplashHelper;
import com.dalvevo.common.feature.splash.manager.util.AnimType;
import com.dalvevo.common.feature.splash.manager.util.SplashType;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.core.apm.model.ApmConfigModel;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginCallback;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.template.account.contract.EsdkLogoutCallback;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.PhoneTemplate;
import com.dalvevo.template.feature.FeatureTemplate;
import com.dalvevo.template.feature.contract.EsdkGlobalCallbackEntity;
import com.dalvevo.template.feature.contract.EsdkLanguageEnum;
import com.dalvevo.template.feature.contract.EsdkSplashCallback;
import com.dalvevo.template.feature.contract.EsdkSplashEntity;
import com.dalvevo.template.feature.exit.EsdkExitGameCallback;
import com.dalvevo.template.pay.PayTemplate;
import com.dalvevo.template.pf.PlatformTemplate;
import com.dalvevo.template.role.RoleTemplate;
import com.dalvevo.template.role.contract.EsdkRoleEntity;
import com.dalvevo.template.share.ShareTemplate;
import com.dalvevo.template.share.contract.EsdkShareCallback;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.template.share.contract.EsdkShareType;
import com.dalvevo.third.facebook.FbShareActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.dialog.VipDialog;
import com.dalvevo.tw.pf.CustomerServiceActivity;
import com.dalvevo.tw.pf.floating.FloatingButton;
import com.dalvevo.util.ConfigUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import example.GameActivity;
import soltetec.anysdk.channel.EFunSDKTWTest;
import standin.server.StandInServer;

/**
 * The game API, each job from its public call.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureTemplateTest {

    /**
     * A fresh Activity per test; the templates receive it as their context.
     */
    private Activity activity;
    /**
     * Callbacks record what they received here, in call order, for example "login:efun" or
     * "send:4".
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the templates are singletons: start each test logged out
        EsdkGlobalCallbackEntity.getInstance().setLogoutCallback(null);
        // Logging out, then idling, runs any work the logout posts before the test body starts.
        AccountTemplate.getInstance().logout(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The template's login (its TW screens end in TwuiEntrance.loginSucceed), loginAuth and role
     * login.
     */
    private void logIn() throws InterruptedException {
        // The callback must be registered before loginSucceed below delivers the result; onSuccess
        // records the login type, here "efun".
        AccountTemplate.getInstance().login(activity, new EsdkLoginCallback() {
            public void onCancel() { heard.add("cancel"); }
            public void onSuccess(EsdkLoginResult result) { heard.add("login:" + result.getLoginType()); }
        });
        LoginResultBean bean = new LoginResultBean();
        bean.setLoginType("efun");
        bean.setSessionToken("session");
        // Calling loginSucceed directly with an efun bean and a session token completes the
        // pending login and reaches the callback above.
        TwuiEntrance.loginSucceed(activity, bean);
        AccountTemplate.getInstance().loginAuth(activity,
                new EsdkLoginAuthEntity("10000001", "1700000000000", "sign-10000001", "token"));
        // Sets server s1, role r1 and name Hero; customerService later reads these values back.
        RoleTemplate.getInstance().login(activity, new EsdkRoleEntity("s1", "Server 1", "r1", "Hero", "10", null));
        // loginAuth's VIP tips arrive later: wait for them, or they land in the next test
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog);
        // Drains the started-activity queue so that a test's later getNextStartedActivity sees
        // only what the test itself started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the login screens' activities
        }
    }

    @Test
    public void showPlatformWarnsBeforeLoginThenOpensTheTwFloatingButton() throws Exception {
        // Before login, showPlatform only logs the warning under tag TwPlatform and adds no
        // FloatingButton window.
        PlatformTemplate.showPlatform(activity);
        assertTrue(logOf("TwPlatform").contains("finish login step before create platform!"));
        assertNull(window(FloatingButton.class));

        logIn();
        assertEquals("[login:efun]", heard.toString());
        PlatformTemplate.showPlatform(activity);
        // After login the button is added asynchronously, so waitFor polls until it appears.
        waitFor(() -> window(FloatingButton.class) != null);
        PlatformTemplate.destroyPlatform(activity);
    }

    @Test
    public void customerServiceOpensTheTwPageWithTheRole() throws Exception {
        logIn();
        FeatureTemplate.customerService(activity, "3");
        // logIn drained earlier starts, so the next started activity is the one customerService
        // opened.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), started.getComponent().getClassName());
        // Reads the first extra without naming its key; the role is expected to be the intent's
        // only extra.
        UserRoleBean role = (UserRoleBean) started.getSerializableExtra(started.getExtras().keySet().iterator().next());
        // User ID, login type, server and role come from logIn; the VIP level is the "3" passed to
        // customerService.
        assertEquals("10000001 efun s1 r1 Hero 3", role.getUserId() + " " + role.getLoginType() + " "
                + role.getServerCode() + " " + role.getRoleId() + " " + role.getRoleName() + " " + role.getVipLevel());
    }

    @Test
    public void exitGameAsksThenExitsOrCancels() {
        EsdkExitGameCallback callback = new EsdkExitGameCallback() {
            public void onCancel() { heard.add("cancel"); }
            public void onExit() { heard.add("exit"); }
        };
        FeatureTemplate.exitGame(activity, callback);
        // The positive button exits. The second dialog's negative button cancels, and its callback
        // only lands after the idle, giving "[exit, cancel]".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeatureTemplate.exitGame(activity, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[exit, cancel]", heard.toString());
    }

    @Test
    public void logoutForgetsLoginAndRoleAndTellsTheGame() throws Exception {
        EsdkGlobalCallbackEntity entity = EsdkGlobalCallbackEntity.getInstance();
        entity.setLogoutCallback(new EsdkLogoutCallback() {
            public void onLogout() { heard.add("logout"); }
        });
        // Hands the entity holding the logout callback to the template, so the logout below
        // reaches onLogout.
        FeatureTemplate.setGlobalCallback(activity, entity);
        logIn();
        assertEquals("10000001", AccountTemplate.getInstance().getLoginInfo(activity).getUserId());
        assertEquals("r1", RoleTemplate.getInstance().getRoleInfo(activity).getRoleId());

        // Logout clears the login info, the login result and the role, then tells the game;
        // "logout" follows "login:efun".
        AccountTemplate.getInstance().logout(activity);
        assertNull(AccountTemplate.getInstance().getLoginInfo(activity));
        assertNull(AccountTemplate.getInstance().getLoginResult(activity));
        assertNull(RoleTemplate.getInstance().getRoleInfo(activity));
        assertEquals("[login:efun, logout]", heard.toString());
    }

    @Test
    public void splashShowsTheImageThenEnds() {
        FeatureTemplate.startSplash(activity, new EsdkSplashEntity(SplashType.IMAGE, AnimType.FADE),
                new EsdkSplashCallback() {
                    public void onEndSplash() { heard.add("end"); }
                    public void onStartSplash() { heard.add("start"); }
                });
        // After 600 ms only onStartSplash has run and the image is visible with a drawable. Four
        // more seconds end the splash and remove the image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[start]", heard.toString());
        ImageView image = find(activity.getWindow().getDecorView(), ImageView.class);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(image.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[start, end]", heard.toString());
        assertNull(find(activity.getWindow().getDecorView(), ImageView.class));
    }

    @Test
    public void videoSplashThatCannotPlayEndsAndReleasesThePlayerAndOverlay() throws Exception {
        FeatureTemplate.startSplash(activity, new EsdkSplashEntity(SplashType.VIDEO, AnimType.FADE),
                new EsdkSplashCallback() {
                    public void onEndSplash() { heard.add("end"); }
                    public void onStartSplash() { heard.add("start"); }
                });
        SurfaceView surface = find(activity.getWindow().getDecorView(), SurfaceView.class);
        // the surface comes up: the player gets the game's video, which it can't play
        SurfaceHolder.Callback video = shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next();
        video.surfaceCreated(surface.getHolder());
        // A video that cannot play ends the splash without onStartSplash, and its SurfaceView is
        // removed.
        assertEquals("[end]", heard.toString());
        assertNull(find(activity.getWindow().getDecorView(), SurfaceView.class));
        // Reads the callback's private player field by reflection; the shadow state END shows the
        // player was released.
        Field player = video.getClass().getDeclaredField("player");
        player.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) player.get(video)).getState());
    }

    @Test
    public void shareSendsAFacebookLinkThroughFbShareActivity() {
        EsdkShareCallback callback = new EsdkShareCallback() {
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void onSuccess(String msg) { heard.add("success:" + msg); }
        };
        EsdkShareEntity link = new EsdkShareEntity(EsdkShareType.FACEBOOK_LINK, callback);
        // The link points at the local server; it must reach FbShareActivity unchanged in the
        // share_url extra.
        link.setShareLinkUrl("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/game");
        ShareTemplate.getInstance().share(activity, link);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FbShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/game", started.getStringExtra("share_url"));
    }

    @Test
    public void shareListOffersFacebookPicturesAndTwitterOnlyWithTheirApps() throws Exception {
        // With no share apps installed, only the link type is offered.
        List<EsdkShareType> bare = ShareTemplate.getInstance().getSupportShareList(activity);
        assertTrue(bare.toString(), bare.contains(EsdkShareType.FACEBOOK_LINK));
        assertFalse(bare.contains(EsdkShareType.FACEBOOK_IMAGE));
        assertFalse(bare.contains(EsdkShareType.TWITTER));

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        packages.installPackage(facebook);
        ComponentName tweet = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        packages.addActivityIfNotPresent(tweet);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        send.addDataType("image/*");
        packages.addIntentFilterForActivity(tweet, send);
        List<EsdkShareType> apps = ShareTemplate.getInstance().getSupportShareList(activity);
        assertTrue(apps.toString(), apps.contains(EsdkShareType.FACEBOOK_IMAGE) && apps.contains(EsdkShareType.TWITTER));
    }

    @Test
    public void multiShareStoresEachPictureAndOpensTheSystemChooser() {
        EsdkShareCallback callback = new EsdkShareCallback() {
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void onSuccess(String msg) { heard.add(msg); }
        };
        // Two 4x4 bitmaps of different colors. onSuccess receives the stored picture's URI as a
        // string, which must match the chooser's EXTRA_STREAM.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            ShareTemplate.getInstance().multiShare(activity, picture, callback);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // heard is the failure message, so a fail callback shows up if no chooser was started.
            assertTrue(heard.toString(), chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/*", send.getType());
            assertEquals(Uri.parse(heard.get(heard.size() - 1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // each picture is stored on its own
        assertEquals(2, new HashSet<>(heard).size());
    }

    @Test
    public void trackSendsTheEventWithTheRolesKeys() {
        Bundle data = new Bundle();
        data.putString("userId", "u1");
        data.putString("serverCode", "s1");
        data.putString("roleId", "r1");
        data.putString("roleLevel", "5");
        data.putString("lv", "5");
        // Tracks event "role_upgrade" with type 0; each Bundle entry must appear as key=value in
        // the log under tag FirebaseAnalytics.
        FeatureTemplate.track(activity, 0, "role_upgrade", data);
        String sent = logOf("FirebaseAnalytics");
        for (String key : new String[]{"userId=u1", "serverCode=s1", "roleId=r1", "roleLevel=5", "lv=5"}) {
            assertTrue(sent, sent.contains(key));
        }
    }

    @Test
    public void setLanguageChangesTheSdkLanguageAndItsPushTopic() {
        // After the idle, the language reads ja_JP and the push topic "esdkdemo_ja_JP" is reported
        // as subscribed in the FireApi log.
        FeatureTemplate.setLanguage(activity, EsdkLanguageEnum.JA_JP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ja_JP", ConfigUtil.getSdkLanguage(activity));
        assertTrue(logOf("FireApi").contains("subscribeToTopic success: esdkdemo_ja_JP"));
    }

    @Test
    public void splashLauncherShowsTheInitSplashImageThenStartsTheGame() throws Exception {
        EsdkSplashEntity entity = new EsdkSplashEntity(SplashType.IMAGE, AnimType.FADE);
        entity.setGameClass(GameActivity.class);
        // initSplash stores the entity and its game class; the SplashActivity built below reads
        // them.
        FeatureTemplate.initSplash(entity);
        try {
            Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ImageView image = find(launcher.getWindow().getDecorView(), ImageView.class);
            assertEquals(View.VISIBLE, image.getVisibility());
            assertTrue(image.getDrawable() != null);
            // Nothing is started while the splash shows. After 4 seconds GameActivity is started
            // and the launcher is finishing.
            assertNull(shadowOf(launcher).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(GameActivity.class.getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
            assertTrue(launcher.isFinishing());
            // the splash's end report may start APM (once a process), whose remote configs come
            // later: give them time to land here, not in the next test
            long end = System.nanoTime() + 2_000_000_000L;
            // Polls for up to 2 seconds until the APM configs contain the key "t_api_pay".
            while (!ApmConfigModel.getInstance(launcher).getConfigsDic().containsKey("t_api_pay")
                    && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // the helper keeps the launcher's mode for the process: the next test gets a new one
            Field helper = SplashHelper.class.getDeclaredField("splashHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        }
    }

    /**
     * A new account on the account server, verified by the game; waits for loginAuth's VIP tips,
     * or they land in the next test. Returns its uid.
     */
    private String authNewAccount() throws InterruptedException {
        // A one-element array, so the callback can hand the new user ID back to this method.
        final String[] userId = new String[1];
        // nanoTime modulo 100000000 makes a new phone-style account name on each run. The callback
        // parses the reply and calls loginAuth with its user ID and session token.
        LoginModel.register(activity, 1, "phone" + System.nanoTime() % 100000000, "secret1", "", "", "", "", null,
                new ModelCallback() {
                    public void onModelResult(int tag, int code, String body) {
                        // The reply's data object carries eUserInfo.userId and sessionToken.
                        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
                        userId[0] = data.getAsJsonObject("eUserInfo").get("userId").getAsString();
                        AccountTemplate.getInstance().loginAuth(activity, new EsdkLoginAuthEntity(userId[0],
                                "1700000000000", "sign", data.get("sessionToken").getAsString()));
                    }
                });
        // The VipDialog only shows after loginAuth runs, and loginAuth only runs after register
        // replied, so userId[0] is set by the time this returns.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog);
        return userId[0];
    }

    @Test
    public void phoneBindsOnTwWithTheCodeTheServerSentThenIsBound() throws Exception {
        // A new number on each run, so the server treats it as unbound.
        final String phone = "886-9" + System.nanoTime() % 100000000;
        final String userId = authNewAccount();
        final EsdkPhoneCallback check = new EsdkPhoneCallback() {
            public void onResult(int code, String message) { heard.add("check:" + code); }
        };
        final EsdkPhoneCallback bind = new EsdkPhoneCallback() {
            public void onResult(int code, String message) {
                heard.add("bind:" + code);
                PhoneTemplate.phoneCheck(activity, userId, check);
            }
        };
        // The calls chain: the send reply starts the bind, using the code
        // StandInServer.lastCodeSentTo recorded for this phone, and the bind reply starts the
        // check. heard therefore fills in that order.
        PhoneTemplate.sendVerificationCode(activity, phone, new EsdkPhoneCallback() {
            public void onResult(int code, String message) {
                heard.add("send:" + code);
                PhoneTemplate.phoneBindWithVerificationCode(activity, phone, StandInServer.lastCodeSentTo(phone), bind);
            }
        });
        // Waits for all three replies; the expected codes are 4, 4 and 1.
        waitFor(() -> heard.size() == 3);
        assertEquals("[send:4, bind:4, check:1]", heard.toString());
    }

    @Test
    public void phoneBindOnAeOpensTheBindPageThenTheResumeReportsTheState() throws Exception {
        // the template keeps its phone for the process: this test and the next get their region's
        Field kept = PhoneTemplate.class.getDeclaredField("mPhone");
        kept.setAccessible(true);
        kept.set(null, null);
        try {
            // market must be set before the activity is built; setting names the config entry the
            // region is read from.
            EFunSDKTWTest.MarketActivity.market = "SEA";
            EFunSDKTWTest.MarketActivity ae = Robolectric.buildActivity(EFunSDKTWTest.MarketActivity.class).setup().get();
            ae.setting = "e_config_region";
            String userId = authNewAccount();
            PhoneTemplate.phoneBind(ae, userId, new EsdkPhoneCallback() {
                public void onResult(int code, String message) { heard.add("state:" + code); }
            });
            // phoneBind opens a page whose URI path is /bindPhone.html, with the user ID in the
            // uid query parameter.
            Uri page = shadowOf(ae).getNextStartedActivity().getData();
            assertEquals("/bindPhone.html", page.getPath());
            assertEquals(userId, page.getQueryParameter("uid"));
            // onResume asks for the bind state, which arrives through the phoneBind callback as
            // code 2.
            PhoneTemplate.onResume(ae);
            waitFor(() -> heard.size() == 1);
            assertEquals("[state:2]", heard.toString());
        } finally {
            // Cleared again so the next test picks its own region's phone.
            kept.set(null, null);
        }
    }

    @Test
    public void payGoesToTheJpModuleOnJpAndIsNotSupportedElsewhere() {
        // the game's activity in a JP build: its region setting reads JP
        EFunSDKTWTest.MarketActivity.market = "JP";
        EFunSDKTWTest.MarketActivity jp = Robolectric.buildActivity(EFunSDKTWTest.MarketActivity.class).setup().get();
        jp.setting = "e_config_region";
        PayCallBack callBack = new PayCallBack() {
            public void onFinish() { heard.add("finish"); }
            public void onFail(String message) { heard.add("fail:" + message); }
        };
        PayTemplate.pay(jp, new PayEntity(), callBack);
        PayTemplate.pay(activity, new PayEntity(), callBack);
        assertEquals("[fail:JP module is not in this build, fail:Target class implements 'IPay' was not support!]",
                heard.toString());
    }

    /**
     * Scans the views the shadow window manager has added and returns the first of the given type,
     * or null.
     */
    private <T extends View> T window(Class<T> type) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /**
     * Depth-first search from view, itself included, returning the first match in child order, or
     * null.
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

    /**
     * Joins every message logged under the tag, one per line; gives an empty string if there are
     * none.
     */
    private static String logOf(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
