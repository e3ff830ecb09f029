package standin.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.server.LoginEndpoints.Account;
import standin.server.StandInServer.Call;

/**
 * Stand-in for the aggregator's login server (EFunSDKTW posts to {anyBaseUrl}/any/login/): it
 * takes the session token the SDK's login handed out (LoginEndpoints.SESSIONS) and answers with
 * that account's uid, the login values the SDK keeps (accessToken, sign, timestamp, expired,
 * event) and the aggregator's own token. An unknown token or a missing gameCode is refused with
 * an HTTP error (the adapter reads only the status). isNewUser is 1 on an account's first
 * aggregator login.
 */
public final class AnyEndpoints {

    static final String LOGIN = "any/login";
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * The aggregator's tokens by the uid they were issued to.
     */
    private static final Map<String, String> SDK_TOKENS = new HashMap<>();
    private static final Set<String> KNOWN_USERS = new HashSet<>();

    private AnyEndpoints() {
    }

    /**
     * The aggregator token last issued to the uid, as the aggregator's side would hold it; null
     * when none was.
     */
    public static synchronized String sdkTokenOf(String uid) {
        return SDK_TOKENS.get(uid);
    }

    static void register(StandInServer server) {
        server.add(LOGIN, AnyEndpoints::login);
    }

    private static String login(Call call) throws NoSuchAlgorithmException {
        Account account;
        synchronized (LoginEndpoints.class) {
            account = LoginEndpoints.SESSIONS.get(call.param("token"));
        }
        if (account == null || call.param("gameCode").isEmpty()) {
            throw new IllegalArgumentException("token or gameCode is not valid");
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sdkToken = UUID.randomUUID().toString().replace("-", "");
        JsonObject reply = StandInServer.reply("1000", "ok");
        synchronized (AnyEndpoints.class) {
            SDK_TOKENS.put(account.userId, sdkToken);
            reply.addProperty("isNewUser", KNOWN_USERS.add(account.userId) ? 1 : 0);
        }
        reply.addProperty("uid", account.userId);
        reply.addProperty("accessToken", call.param("token"));
        reply.addProperty("sdkToken", sdkToken);
        reply.addProperty("event", "login");
        reply.addProperty("timestamp", timestamp);
        reply.addProperty("expired", String.valueOf(System.currentTimeMillis() + DAY));
        reply.addProperty("sign", md5(account.userId + timestamp + call.param("gameCode")));
        return reply.toString();
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
