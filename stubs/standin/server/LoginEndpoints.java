package standin.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import standin.server.StandInServer.Call;

/**
 * Stand-in for the SDK's account and login server (the login domain that LoginModel calls):
 * accounts registered and kept in memory, login refused on a wrong password, and after
 * {@link #FAILS_BEFORE_CAPTCHA} wrong passwords an image captcha ("eaa058") the caller must read
 * from the picture it fetches. Replies: {"code":"e1000"|..,"message":..,"data":{..}}.
 */
final class LoginEndpoints {

    static final int FAILS_BEFORE_CAPTCHA = 3;

    /**
     * By lower-cased user name.
     */
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /**
     * By session token, as handed out at login.
     */
    static final Map<String, Account> SESSIONS = new ConcurrentHashMap<>();
    /**
     * Captcha text by device id and purpose; each is used once.
     */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_USER_ID = new AtomicLong(10000001);
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Account {
        final String userId = String.valueOf(NEXT_USER_ID.getAndIncrement());
        final String userName;
        String password;
        int fails;

        Account(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }
    }

    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("standard_login.shtml", LoginEndpoints::login);
        server.add("standard_register.shtml", LoginEndpoints::register);
        server.add("standard_imageVerifyCode.shtml", LoginEndpoints::imageVerifyCode);
    }

    private static String login(Call call) {
        String userName = call.param("userName");
        String password = call.param("password");
        if (userName.isEmpty() || password.isEmpty()) {
            return StandInServer.reply("e1001", "account or password is empty").toString();
        }
        Account account = ACCOUNTS.get(userName.toLowerCase());
        if (account == null) {
            return StandInServer.reply("eaa002", "account does not exist").toString();
        }
        synchronized (account) {
            if (account.fails >= FAILS_BEFORE_CAPTCHA && !captchaPassed(call, "LOGIN")) {
                return StandInServer.reply("eaa058", "please enter the captcha").toString();
            }
            if (!account.password.equals(password)) {
                account.fails++;
                return StandInServer.reply("eaa003", "wrong password").toString();
            }
            account.fails = 0;
        }
        return loggedIn(account, "login");
    }

    private static String register(Call call) {
        String userName = call.param("userName");
        String password = call.param("password");
        if (userName.isEmpty() || password.isEmpty()) {
            return StandInServer.reply("e1001", "account or password is empty").toString();
        }
        Account account = new Account(userName, password);
        if (ACCOUNTS.putIfAbsent(userName.toLowerCase(), account) != null) {
            return StandInServer.reply("eaa001", "account already exists").toString();
        }
        return loggedIn(account, "register");
    }

    /**
     * A new captcha for the device and purpose, answered as the hex text of a PNG of its digits.
     */
    private static String imageVerifyCode(Call call) throws IOException {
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

    private static boolean captchaPassed(Call call, String purpose) {
        String captcha = CAPTCHAS.remove(call.param("deviceId") + "/" + purpose);
        return captcha != null && captcha.equals(call.param("picVCode").trim());
    }

    private static String loggedIn(Account account, String event) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, account);
        JsonObject user = new JsonObject();
        user.addProperty("userId", account.userId);
        user.addProperty("userName", account.userName);
        JsonObject data = new JsonObject();
        data.addProperty("sessionToken", token);
        data.addProperty("event", event);
        data.add("eUserInfo", user);
        JsonObject reply = StandInServer.reply("e1000", event + " succeeded");
        reply.add("data", data);
        return reply.toString();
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
}
