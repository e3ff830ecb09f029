/*
 * Plays a host game on one screen: onCreate builds a status line and a column of buttons, each
 * wired to one SDK call, then runs the SDK, pay and platform inits and loads the channel adapter.
 * A successful login stores uid, timestamp, sign and login type in fields, which pay, the customer
 * service role and the platform entity read later, so those buttons carry a user only after a
 * login. Resume, pause and destroy are forwarded to the platform so its floating button follows
 * the screen. show is the one place answers reach the status line and stdout.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;

import java.util.HashMap;

import soltetec.anysdk.common.channel.Channel;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;

import standin.server.StandInServer;

/**
 * The example game: one screen that does the host's part of the TW SDK through TwEntrance and no
 * more. It inits the SDK, logs in, hands the login back (loginAuth), shows the platform's floating
 * button for its role, and offers pay, the person page, customer service, the account manager and
 * logout as buttons; the top line tells what the SDK answered. The game's server would check the
 * session token and sign the login; this example has none and passes the token on as the sign.
 * It also does an aggregator host's part for the channel adapter EFunSDKTW (through the host
 * stand-in's Channel): loads it with the channel config, starts it with the app and the activity,
 * inits it, and logs in through it from the "Channel login" button.
 */
public class GameActivity extends Activity {

    /**
     * The one server and role every SDK call from this game reports, so pay, the role bean and the
     * platform entity agree.
     */
    static final String SERVER = "s1", ROLE_ID = "r1", ROLE_NAME = "Hero", LEVEL = "10";

    /**
     * Package-private so ExampleGame can wait on its text.
     */
    TextView status;
    /**
     * Null until the first successful login sets them; logout leaves them as they are.
     */
    private String uid, timestamp, sign, loginType;
    /**
     * Set in onCreate by startChannel; the Channel login button reads it.
     */
    private Channel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setTextSize(18);
        screen.addView(status);
        button(screen, "Login", v -> login());
        button(screen, "Pay", v -> pay());
        button(screen, "Person page", v -> TwEntrance.startPersonPage(this, new OnPageCloseCallBack() {
            @Override
            public void callBack() {
                show("Person page closed");
            }
        }));
        button(screen, "Customer service", v -> TwEntrance.customerService(this, role()));
        button(screen, "Account", v -> TwEntrance.startAccountManager(this, new ManageListener() {
            @Override
            public void onLogout() {
                logout();
            }

            @Override
            public void onFinish() {
                show("Account manager closed");
            }
        }));
        button(screen, "Logout", v -> logout());
        // The channel login gets an empty parameter map, and its result map is shown as it comes.
        button(screen, "Channel login", v -> channel.login(this, new HashMap<>(), new DPSCallBackListener() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                show("Channel: " + result);
            }

            @Override
            public void onFailure(int code, String msg) {
                show("Channel failed: " + code + " " + msg);
            }
        }));
        setContentView(screen);
        // The status line is set before any SDK call, so the version shows even if an init fails.
        show("Esdk TW " + TwEntrance.version() + ": not logged in");
        // All three SDK inits run in onCreate, after the screen is set, so they are done before
        // any button can be tapped.
        TwEntrance.init(this);
        TwEntrance.intiPay(this);
        TwEntrance.initPlatform(this);
        startChannel();
    }

    private void startChannel() {
        HashMap<String, String> config = new HashMap<>();
        config.put("anyBaseUrl", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT);
        config.put("gameCode", "esdkdemo");
        try {
            // The adapter is loaded by class name; a missing or unloadable class comes as a
            // ReflectiveOperationException and is rethrown unchecked, failing onCreate.
            channel = Channel.load("soltetec.anysdk.channel.EFunSDKTW", config);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The host's lifecycle order: application created, then activity created, then init.
        channel.onAppCreate(getApplication());
        channel.onCreate(this, null);
        // No global listener is given (null), so only the init's own result is printed.
        channel.init(this, new HashMap<>(), null, new DPSCallBackListener() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                System.out.println("game: channel " + channel.getChannelID() + " ready");
            }

            @Override
            public void onFailure(int code, String msg) {
                System.out.println("game: channel failed: " + code + " " + msg);
            }
        });
    }

    /**
     * Each button goes below the previous ones in the vertical column.
     */
    private void button(LinearLayout screen, String text, View.OnClickListener click) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(click);
        screen.addView(button);
    }

    void show(String text) {
        status.setText(text);
        System.out.println("game: " + text);
    }

    private void login() {
        TwEntrance.login(this, new LoginListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                // The user id comes from the user info JSON; optString gives an empty string when
                // the key is absent.
                uid = bean.getEUserInfo().optString("userId");
                // The login time is the device clock in milliseconds as a string, kept for the
                // role and the platform entity.
                timestamp = String.valueOf(System.currentTimeMillis());
                sign = bean.getSessionToken();
                loginType = bean.getLoginType();
                // loginAuth gets the session token twice: in the sign slot and in the token slot.
                TwEntrance.loginAuth(GameActivity.this, new LoginAuthBean(uid, timestamp, sign, bean.getSessionToken()));
                show("Logged in: " + bean.getEUserInfo().optString("userName") + " (uid " + uid + ", " + loginType + ")");
                // The platform entity repeats the login and role details so the floating button's
                // pages open for this player.
                PlatformEntity entity = new PlatformEntity();
                entity.setUid(uid);
                entity.setSign(sign);
                entity.setTimestamp(timestamp);
                entity.setLoginType(loginType);
                entity.setGameCode("esdkdemo");
                entity.setServerCode(SERVER);
                entity.setRoleId(ROLE_ID);
                entity.setRoleName(ROLE_NAME);
                entity.setEfunLevel(LEVEL);
                // The platform starts only after a login, once uid and sign are set.
                TwEntrance.startPlatform(GameActivity.this, entity);
            }

            @Override
            public void onCancel() {
                show("Login cancelled");
            }
        });
    }

    private void pay() {
        PayEntity payData = new PayEntity();
        // Pay type 1 and the product id are the only order details besides the user and the role.
        payData.setType(1);
        // uid is null when Pay is tapped before any login.
        payData.setUserId(uid);
        payData.setServerCode(SERVER);
        payData.setRoleId(ROLE_ID);
        payData.setRoleName(ROLE_NAME);
        payData.setLevel(LEVEL);
        payData.setProductId("esdk.tw.gem60");
        TwEntrance.pay(this, payData, new PayCallBack() {
            @Override
            public void onFinish() {
                show("Pay finished");
            }

            @Override
            public void onFail(String message) {
                show("Pay failed: " + message);
            }
        });
    }

    /**
     * Builds the customer service role from the stored login fields and the fixed role constants.
     */
    private UserRoleBean role() {
        UserRoleBean role = new UserRoleBean();
        role.setUserId(uid);
        role.setLoginTime(timestamp);
        role.setLoginSign(sign);
        role.setLoginType(loginType);
        role.setServerCode(SERVER);
        role.setRoleId(ROLE_ID);
        role.setRoleName(ROLE_NAME);
        role.setRoleLevel(LEVEL);
        return role;
    }

    private void logout() {
        TwEntrance.logout(this, new LogoutListener() {
            @Override
            public void afterLogout() {
                // The platform is torn down only after the SDK reports the logout.
                TwEntrance.destroyPlatform(GameActivity.this);
                show("Logged out");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super.onResume, so the platform resumes with the activity.
        TwEntrance.resumePlatform(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwEntrance.pausePlatform(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity still holds its windows.
        TwEntrance.destroyPlatform(this);
        super.onDestroy();
    }
}
