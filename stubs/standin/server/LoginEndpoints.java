/*
 * Logins, registrations, bindAccount and setPhonePassword all end in loggedIn, which files a fresh
 * random token in SESSIONS. Later calls, such as phoneLogin, userExpand and AnyEndpoints' login,
 * find the account again by that token. Verification codes must be sent before they are checked:
 * sendCode stores six digits under the lower-cased address, a new send replaces an unused code,
 * and codeMatches removes the code once it matches, so each code works only once. Captchas are
 * keyed by device and purpose, and captchaPassed removes the entry even on a wrong answer, so each
 * new attempt needs a new picture. An Account adds itself to the id map in its constructor, while
 * a third-party account joins the name map only when bindAccount names it.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.server.StandInServer.Call;

/**
 * Stand-in for the SDK's account and login server (the login domain that LoginModel calls):
 * accounts, third-party identities, binds and device activations kept in
 * memory. A login with a wrong password is refused ("eaa003"); after
 * {@link #FAILS_BEFORE_CAPTCHA} of them the account asks for an image captcha ("eaa058") read
 * from the picture the caller fetches. Codes "sent" to a phone or an email are printed and kept
 * for {@link #lastCodeSentTo}. Replies: {"code":"e1000"|..,"message":..,"data":{..}}. The maps
 * are guarded by this class's lock; other areas' endpoints read them (a session's account) under it.
 */
final class LoginEndpoints {

    static final int FAILS_BEFORE_CAPTCHA = 3;

    /**
     * By lower-cased user name; third-party accounts join once they are named.
     */
    static final Map<String, Account> ACCOUNTS = new HashMap<>();
    static final Map<String, Account> ACCOUNTS_BY_ID = new HashMap<>();
    /**
     * By "platform/thirdId" ("mac/deviceId" for guests).
     */
    static final Map<String, Account> THIRD_ACCOUNTS = new HashMap<>();
    /**
     * By session token, as handed out at login.
     */
    static final Map<String, Account> SESSIONS = new HashMap<>();
    /**
     * Captcha text by "deviceId/purpose", and codes by lower-cased phone or email; each used once.
     */
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, String> LAST_CODES = new HashMap<>();
    private static final Set<String> ACTIVATED_DEVICES = new HashSet<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long sNextUserId = 10000001;

    static final class Account {
        final String userId = String.valueOf(sNextUserId++);
        /**
         * null for a third-party account not named yet.
         */
        String userName;
        String password;
        String phone = "";
        String email = "";
        String icon = "";
        int fails;
        /**
         * Set while the account is cancelled; undoCancel with it restores the account.
         */
        String undoCancelToken;

        Account(String userName, String password) {
            this.userName = userName;
            this.password = password;
            ACCOUNTS_BY_ID.put(userId, this);
            if (userName != null) {
                ACCOUNTS.put(userName.toLowerCase(), this);
            }
        }
    }

    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("standard_login.shtml", LoginEndpoints::login);
        server.add("standard_register.shtml", LoginEndpoints::register);
        server.add("standard_thirdLogin.shtml", LoginEndpoints::thirdLogin);
        server.add("standard_phoneLogin.shtml", LoginEndpoints::phoneLogin);
        server.add("standard_imageVerifyCode.shtml", LoginEndpoints::imageVerifyCode);
        server.add("standard_undoCancel.shtml", LoginEndpoints::undoCancel);
        server.add("standard_registerVerifyCode.shtml", call -> sendCode(call.param("phone")));
        server.add("standard_loginVerifyCode.shtml", call -> sendCode(call.param("value")));
        server.add("standard_setPhonePasswordVerifyCode.shtml", call -> sendCode(call.param("userName")));
        server.add("standard_setPhonePassword.shtml", LoginEndpoints::setPhonePassword);
        server.add("standard_getUserInfoByUserName.shtml", LoginEndpoints::userInfo);
        server.add("standard_emailVerifyCode.shtml", call -> sendCodeFor(call, call.param("email")));
        server.add("standard_phoneVerifyCode.shtml", call -> sendCodeFor(call, call.param("phone")));
        server.add("standard_bindEmail.shtml", call -> bind(call, "email"));
        server.add("standard_bindPhone.shtml", call -> bind(call, "phone"));
        server.add("standard_bindCount.shtml", LoginEndpoints::bindCount);
        server.add("standard_updatePasswordVerifyCode.shtml", LoginEndpoints::updatePasswordVerifyCode);
        server.add("standard_changePasswordByVerifyCode.shtml", LoginEndpoints::changePasswordByVerifyCode);
        server.add("standard_changePassword.shtml", LoginEndpoints::changePassword);
        server.add("standard_checkBind.shtml", LoginEndpoints::checkBind);
        server.add("standard_bindAccount.shtml", LoginEndpoints::bindAccount);
        server.add("standard_preheatUsers.shtml", LoginEndpoints::activation);
        server.add("standard_checkIsBound.shtml", LoginEndpoints::checkIsBound);
        server.add("v2/standard_phoneVerifyCode.shtml", call -> sendCode(call.param("phone"), "1000"));
        server.add("v2/standard_validateUserMessage.shtml", LoginEndpoints::phoneState);
        server.add("v2/standard_bindPhoneByUid.shtml", LoginEndpoints::bindPhoneWithUid);
        server.add("v2/standard_bindUserInfo.shtml", LoginEndpoints::bindUserInfo);
        server.add("v2/standard_userExpand.shtml", LoginEndpoints::userExpand);
        registerTwLogin(server);
    }

    static synchronized String lastCodeSentTo(String address) {
        return LAST_CODES.get(address.toLowerCase());
    }

    private static synchronized String login(Call call) {
        String password = call.param("password");
        if (password.isEmpty()) {
            return fail("e1001", "password is empty");
        }
        Account account = ACCOUNTS.get(call.param("userName").toLowerCase());
        if (account == null) {
            return fail("eaa002", "account does not exist");
        }
        if (account.fails >= FAILS_BEFORE_CAPTCHA && !captchaPassed(call, "LOGIN")) {
            return fail("eaa058", "please enter the captcha");
        }
        if (!account.password.equals(password)) {
            account.fails++;
            return fail("eaa003", "wrong password");
        }
        account.fails = 0;
        if (account.undoCancelToken != null) {
            JsonObject data = new JsonObject();
            data.addProperty("undoCancelToken", account.undoCancelToken);
            JsonObject reply = StandInServer.reply("eaa015", "the account is cancelled");
            reply.add("data", data);
            return reply.toString();
        }
        return loggedIn(account, "login");
    }

    private static synchronized String register(Call call) {
        String userName = call.param("userName");
        if (userName.isEmpty() || call.param("password").isEmpty()) {
            return fail("e1001", "account or password is empty");
        }
        if (ACCOUNTS.containsKey(userName.toLowerCase())) {
            return fail("eaa001", "account already exists");
        }
        // a phone registers with the code sent to it
        if (!call.param("verifyCode").isEmpty() && !codeMatches(userName, call.param("verifyCode"))) {
            return fail("eaa010", "wrong verification code");
        }
        return loggedIn(new Account(userName, call.param("password")), "register");
    }

    private static synchronized String thirdLogin(Call call) {
        String platform = call.param("thirdPlatform");
        String thirdId = call.param("thirdId");
        if (platform.isEmpty() || thirdId.isEmpty()) {
            return fail("e1001", "thirdPlatform or thirdId is empty");
        }
        Account account = THIRD_ACCOUNTS.get(platform + "/" + thirdId);
        String event = "login";
        if (account == null) {
            account = new Account(null, null);
            THIRD_ACCOUNTS.put(platform + "/" + thirdId, account);
            event = "register";
        }
        return loggedIn(account, event);
    }

    /**
     * By the code sent to the phone (a new phone registers), or by the token of an earlier login.
     */
    private static synchronized String phoneLogin(Call call) {
        String phone = call.param("phone");
        Account account = ACCOUNTS.get(phone.toLowerCase());
        Account byToken = SESSIONS.get(call.param("token"));
        if (byToken != null && byToken == account) {
            return loggedIn(account, "login");
        }
        if (phone.isEmpty() || !codeMatches(phone, call.param("verifyCode"))) {
            return fail("eaa010", "wrong verification code");
        }
        if (account == null) {
            account = new Account(phone, "");
            account.phone = phone;
            return loggedIn(account, "register");
        }
        return loggedIn(account, "login");
    }

    /**
     * A new captcha for the device and purpose, answered as the hex text of a PNG of its digits.
     */
    private static synchronized String imageVerifyCode(Call call) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(RANDOM.nextInt(10));
        }
        CAPTCHAS.put(call.param("deviceId") + "/" + call.param("verifyCodePurpose"), text.toString());
        call.contentType = "text/plain; charset=utf-8";
        StringBuilder hex = new StringBuilder();
        for (byte b : png(text.toString())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static synchronized String undoCancel(Call call) {
        for (Account account : ACCOUNTS_BY_ID.values()) {
            if (call.param("undoCancelToken").equals(account.undoCancelToken)) {
                account.undoCancelToken = null;
                return ok("the account is restored", null);
            }
        }
        return fail("eaa016", "nothing to restore");
    }

    private static synchronized String setPhonePassword(Call call) {
        Account account = ACCOUNTS.get(call.param("userName").toLowerCase());
        if (account == null) {
            return fail("eaa002", "account does not exist");
        }
        if (!codeMatches(call.param("userName"), call.param("verifyCode"))) {
            return fail("eaa010", "wrong verification code");
        }
        account.password = call.param("password");
        return loggedIn(account, "login");
    }

    private static synchronized String userInfo(Call call) {
        Account account = ACCOUNTS.get(call.param("userName").toLowerCase());
        if (account == null) {
            return fail("eaa002", "account does not exist");
        }
        JsonObject data = new JsonObject();
        data.addProperty("bindEfun", !account.phone.isEmpty() || !account.email.isEmpty());
        data.addProperty("telephone", account.phone);
        data.addProperty("email", account.email);
        return ok("success", data);
    }

    /**
     * A code to the address; the account named, if any, must exist.
     */
    private static synchronized String sendCodeFor(Call call, String address) {
        if (!call.param("userName").isEmpty() && !ACCOUNTS.containsKey(call.param("userName").toLowerCase())) {
            return fail("eaa002", "account does not exist");
        }
        return sendCode(address);
    }

    /**
     * Binds the phone or email (field) to the account, given its password and the code sent there.
     */
    private static synchronized String bind(Call call, String field) {
        Account account = ACCOUNTS.get(call.param("userName").toLowerCase());
        String address = call.param(field);
        if (account == null) {
            return fail("eaa002", "account does not exist");
        }
        if (!account.password.equals(call.param("password"))) {
            return fail("eaa003", "wrong password");
        }
        if (!codeMatches(address, call.param("verifyCode"))) {
            return fail("eaa010", "wrong verification code");
        }
        if ("phone".equals(field)) {
            account.phone = address;
        } else {
            account.email = address;
        }
        return ok(field + " bound", null);
    }

    private static synchronized String bindCount(Call call) {
        int phones = 0;
        int emails = 0;
        for (Account account : ACCOUNTS_BY_ID.values()) {
            if (!account.phone.isEmpty() && account.phone.equals(call.param("phone"))) {
                phones++;
            }
            if (!account.email.isEmpty() && account.email.equalsIgnoreCase(call.param("email"))) {
                emails++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("phoneCount", phones);
        data.addProperty("emailCount", emails);
        return ok("success", data);
    }

    /**
     * A code to the account's bound email ("sendWay" "email") or phone.
     */
    private static synchronized String updatePasswordVerifyCode(Call call) {
        Account account = ACCOUNTS.get(call.param("userName").toLowerCase());
        if (account == null) {
            return fail("eaa002", "account does not exist");
        }
        String address = "email".equals(call.param("sendWay")) ? account.email : account.phone;
        if (address.isEmpty()) {
            return fail("eaa011", "no " + ("email".equals(call.param("sendWay")) ? "email" : "phone") + " bound");
        }
        return sendCode(address);
    }

    private static synchronized String changePasswordByVerifyCode(Call call) {
        Account account = ACCOUNTS.get(call.param("userName").toLowerCase());
        if (account == null) {
            return fail("eaa002", "account does not exist");
        }
        String code = call.param("verifyCode");
        if (!(codeMatches(account.phone, code) || codeMatches(account.email, code))) {
            return fail("eaa010", "wrong verification code");
        }
        account.password = call.param("newUserPass");
        account.fails = 0;
        return ok("password changed", null);
    }

    private static synchronized String changePassword(Call call) {
        Account account = ACCOUNTS.get(call.param("userName").toLowerCase());
        if (account == null) {
            return fail("eaa002", "account does not exist");
        }
        if (!account.password.equals(call.param("password"))) {
            return fail("eaa003", "wrong password");
        }
        account.password = call.param("newUserPass");
        return ok("password changed", null);
    }

    private static synchronized String checkBind(Call call) {
        Account account = THIRD_ACCOUNTS.get(call.param("loginType") + "/" + call.param("thirdId"));
        JsonObject data = new JsonObject();
        data.addProperty("bind", account != null && account.userName != null);
        data.addProperty("userName", account == null || account.userName == null ? "" : account.userName);
        return ok("success", data);
    }

    /**
     * Names the third-party (or guest) account: from then on the name and password log it in.
     */
    private static synchronized String bindAccount(Call call) {
        String key = call.param("thirdPlatform") + "/" + call.param("thirdId");
        String userName = call.param("userName");
        if (call.param("thirdId").isEmpty() || userName.isEmpty() || call.param("password").isEmpty()) {
            return fail("e1001", "thirdId, account or password is empty");
        }
        if (ACCOUNTS.containsKey(userName.toLowerCase())) {
            return fail("eaa001", "account already exists");
        }
        Account account = THIRD_ACCOUNTS.get(key);
        if (account == null) {
            account = new Account(null, null);
            THIRD_ACCOUNTS.put(key, account);
        } else if (account.userName != null) {
            return fail("eaa012", "already bound to " + account.userName);
        }
        account.userName = userName;
        account.password = call.param("password");
        ACCOUNTS.put(userName.toLowerCase(), account);
        return loggedIn(account, "bind");
    }

    /**
     * Any ten-digit code activates the device: "e1000" the first time, "1010" after.
     */
    private static synchronized String activation(Call call) {
        if (!call.param("activationCode").matches("\\d{10}")) {
            return fail("eaa020", "invalid activation code");
        }
        if (!ACTIVATED_DEVICES.add(call.param("deviceId"))) {
            return fail("1010", "the device is already activated");
        }
        return ok("activated", null);
    }

    /**
     * "1010" for an activated device; "2000" (activation not needed) for the others.
     */
    private static synchronized String checkIsBound(Call call) {
        return ACTIVATED_DEVICES.contains(call.param("deviceId"))
                ? fail("1010", "the device is activated") : fail("2000", "no activation needed");
    }

    /**
     * The game API's phone check: "isAuthPhone" at the top level, "1" once a phone is bound.
     */
    private static synchronized String phoneState(Call call) {
        Account account = ACCOUNTS_BY_ID.get(call.param("userId"));
        if (account == null) {
            return fail("eaa002", "user does not exist");
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.addProperty("isAuthPhone", account.phone.isEmpty() ? "0" : "1");
        return reply.toString();
    }

    /**
     * The game API's phone bind: "1000" once bound.
     */
    private static synchronized String bindPhoneWithUid(Call call) {
        Account account = ACCOUNTS_BY_ID.get(call.param("userId"));
        if (account == null) {
            return fail("eaa002", "user does not exist");
        }
        if (!codeMatches(call.param("phone"), call.param("verifyCode"))) {
            return fail("eaa010", "wrong verification code");
        }
        account.phone = call.param("phone");
        return StandInServer.reply("1000", "phone bound").toString();
    }

    /**
     * Checks the code sent to the phone or email (the request names no account to keep it in).
     */
    private static synchronized String bindUserInfo(Call call) {
        if (!codeMatches(call.param("value"), call.param("valueCode"))) {
            return fail("eaa010", "wrong verification code");
        }
        return ok(call.param("type") + " verified", null);
    }

    private static synchronized String userExpand(Call call) {
        Account account = ACCOUNTS_BY_ID.get(call.param("userId"));
        if (account == null || SESSIONS.get(call.param("accessToken")) != account) {
            return fail("eaa002", "user does not exist or is not logged in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("icon", account.icon);
        return ok("success", data);
    }

    private static String sendCode(String address) {
        return sendCode(address, "e1000");
    }

    /**
     * sentCode: the answer once sent, "1000" for the game API's v2 family.
     */
    private static String sendCode(String address, String sentCode) {
        if (address.isEmpty()) {
            return fail("e1001", "no phone or email to send to");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(RANDOM.nextInt(10));
        }
        synchronized (LoginEndpoints.class) {
            CODES.put(address.toLowerCase(), code.toString());
            LAST_CODES.put(address.toLowerCase(), code.toString());
        }
        System.out.println("stand-in server: verification code " + code + " sent to " + address);
        return StandInServer.reply(sentCode, "verification code sent").toString();
    }

    private static boolean codeMatches(String address, String code) {
        return !address.isEmpty() && !code.isEmpty() && code.equals(CODES.get(address.toLowerCase()))
                && CODES.remove(address.toLowerCase()) != null;
    }

    private static boolean captchaPassed(Call call, String purpose) {
        String captcha = CAPTCHAS.remove(call.param("deviceId") + "/" + purpose);
        return captcha != null && captcha.equals(call.param("picVCode").trim());
    }

    private static String loggedIn(Account account, String event) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, account);
        JsonObject user = new JsonObject();
        user.addProperty("userId", account.userId);
        user.addProperty("userName", account.userName == null ? "" : account.userName);
        JsonObject data = new JsonObject();
        data.addProperty("sessionToken", token);
        data.addProperty("event", event);
        data.add("eUserInfo", user);
        return ok(event + " succeeded", data);
    }

    private static String ok(String message, JsonObject data) {
        JsonObject reply = StandInServer.reply("e1000", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply.toString();
    }

    private static String fail(String code, String message) {
        return StandInServer.reply(code, message).toString();
    }

    /**
     * The digits drawn as seven-segment figures (no fonts needed).
     */
    private static byte[] png(String digits) throws IOException {
        // segments a..g as bits 0..6, for 0..9
        int[] figures = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int w = 14, h = 28, t = 3;
        BufferedImage image = new BufferedImage(10 + digits.length() * (w + 8), h + 12, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x20, 0x30, 0x80));
        for (int i = 0; i < digits.length(); i++) {
            int bits = figures[digits.charAt(i) - '0'];
            int x = 8 + i * (w + 8), y = 6;
            int[][] segments = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + (h - t) / 2, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(segments[s][0], segments[s][1], segments[s][2], segments[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ===========================================================
    //  TW login screens (com.dalvevo.tw.login)
    // ===========================================================

    private static void registerTwLogin(StandInServer server) {
        server.add(BAHA_LOGIN, LoginEndpoints::bahaLogin);
    }

    /**
     * The Baha web login that BahaUtil opens (setting efunBahaLoginUrl + efunBahaConsumerKey).
     */
    static final String BAHA_LOGIN = "baha_login.html";

    /**
     * Stand-in for Baha's sign-in page: it signs in the user that the system property
     * standin.baha.user names (unset: the sign-in fails). Its link leads to the result BahaUtil
     * reads off the URL, {"code":"1000","message":..,"data":{"bahaencodeid":..}}, the id being the
     * same for the same consumer key and user.
     */
    private static String bahaLogin(Call call) {
        String user = System.getProperty("standin.baha.user", "");
        JsonObject result = StandInServer.reply(user.isEmpty() ? "1001" : "1000",
                user.isEmpty() ? "no Baha user signed in" : "signed in");
        if (!user.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("bahaencodeid", Integer.toHexString((call.param("consumerKey") + "/" + user).hashCode()));
            result.add("data", data);
        }
        String href = call.base() + BAHA_LOGIN + "?" + URLEncoder.encode(result.toString(), StandardCharsets.UTF_8);
        call.contentType = "text/html; charset=utf-8";
        return "<html><body><h3>Baha</h3><a href=\"" + href + "\">Sign in " + user + "</a></body></html>";
    }
}
