package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK's own servers, which can't be had here: account and login, pay, platform,
 * config, APM, and the aggregator's login that EFunSDKTW calls. One small HTTP server on
 * 127.0.0.1, where the SDK's default settings point every domain (http://127.0.0.1:18080/). Each
 * area keeps its endpoints in its own file of this package, registered in the constructor. An
 * endpoint works its answer out from the request and the state kept in memory; params may come as
 * query string, form body or JSON body.
 *
 * Run alone (port 18080 unless given):
 * mvn -q compile exec:java -Dexec.mainClass=standin.server.StandInServer -Dexec.args=18080
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 18080;

    static final String JSON = "application/json; charset=utf-8";

    private static StandInServer sStarted;
    /**
     * The data sets beside this file (appinfo.json, platform.json) by name, read once.
     */
    private static final Map<String, String> DATA_SETS = new ConcurrentHashMap<>();

    private final HttpServer mServer;
    private final Map<String, Endpoint> mEndpoints = new ConcurrentHashMap<>();

    /**
     * One path's answer: the body sent back with status 200.
     */
    interface Endpoint {
        String answer(Call call) throws Exception;
    }

    /**
     * One request as the endpoints see it.
     */
    static final class Call {
        final String path;
        final Headers headers;
        final String body;
        /**
         * Query string, then form body or the top level of a JSON body (values as text).
         */
        final Map<String, String> params = new HashMap<>();
        /**
         * The body when it is a JSON object, else null.
         */
        JsonObject json;
        String contentType = JSON;

        Call(String path, Headers headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        /**
         * The param's value, "" when it is missing.
         */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /**
         * This server's address as the caller reached it, e.g. "http://127.0.0.1:18080/".
         */
        String base() {
            return "http://" + headers.getFirst("Host") + "/";
        }
    }

    public StandInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.createContext("/", this::handle);
        ConfigEndpoints.register(this);
        LoginEndpoints.register(this);
        PayEndpoints.register(this);
        PromoEndpoints.register(this);
        PlatformEndpoints.register(this);
        AnyEndpoints.register(this);
        ApmEndpoints.register(this);
    }

    /**
     * Starts the server on 127.0.0.1:18080 once per JVM (tests and the example call this). While
     * another process holds the port (another build's tests), it waits up to two minutes for it.
     */
    public static synchronized StandInServer ensureStarted() {
        long end = System.currentTimeMillis() + 120000;
        while (sStarted == null) {
            try {
                StandInServer server = new StandInServer(DEFAULT_PORT);
                server.mServer.start();
                sStarted = server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw new UncheckedIOException("stand-in server: port " + DEFAULT_PORT, e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("stand-in server: port " + DEFAULT_PORT, e);
            }
        }
        return sStarted;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = new StandInServer(port);
        server.mServer.start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ : " + server.mEndpoints.keySet());
        new CountDownLatch(1).await();
    }

    /**
     * The last verification code "sent" to the phone or email, as its owner would read it; null
     * when none was.
     */
    public static String lastCodeSentTo(String address) {
        return LoginEndpoints.lastCodeSentTo(address);
    }

    void add(String path, Endpoint endpoint) {
        if (mEndpoints.putIfAbsent(key(path), endpoint) != null) {
            throw new IllegalStateException("two endpoints for " + path);
        }
    }

    /**
     * "/a//b/" and "a/b" name the same endpoint: domains end with "/" and some paths start with it.
     */
    private static String key(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        Call call = null;
        boolean enveloped = exchange.getRequestHeaders().containsKey("ERequestID");
        try (InputStream in = exchange.getRequestBody()) {
            // a domain ending in "/" plus a path starting with it ("//apm/event/") reads as an authority
            URI uri = exchange.getRequestURI();
            String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() : "") + uri.getPath();
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String query = uri.getRawQuery();
            // the envelope (dataEncrypt "Y", see com.dalvevo.ndk.ABC): body or whole query in Base64
            if (enveloped) {
                body = unwrap(body);
                query = query == null ? null : unwrap(query);
            }
            call = new Call(key(path), exchange.getRequestHeaders(), body);
            readForm(call.params, query);
            readBody(call);
            Endpoint endpoint = mEndpoints.get(call.path);
            if (endpoint == null) {
                status = 404;
                answer = reply("404", "no endpoint " + call.path).toString();
            } else {
                answer = endpoint.answer(call);
            }
        } catch (Exception e) {
            status = 500;
            answer = reply("500", String.valueOf(e)).toString();
        }
        if (enveloped) {
            answer = Base64.getUrlEncoder().withoutPadding().encodeToString(answer.getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("EResponseID", UUID.randomUUID().toString().replace("-", ""));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", call == null || enveloped ? JSON : call.contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String unwrap(String text) {
        return text.isEmpty() ? text : new String(Base64.getUrlDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }

    private static void readBody(Call call) {
        String body = call.body.trim();
        if (body.startsWith("{")) {
            call.json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : call.json.entrySet()) {
                JsonElement value = entry.getValue();
                call.params.put(entry.getKey(), value.isJsonNull() ? ""
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else {
            readForm(call.params, body);
        }
    }

    private static void readForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The reply shape the SDK's servers share: {"code":..,"message":..}; endpoints add "data".
     */
    static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /**
     * The data set of that name beside this file, "{base}" standing for this server's address as
     * the caller reached it.
     */
    static JsonObject dataSet(Call call, String name) throws IOException {
        String text = DATA_SETS.get(name);
        if (text == null) {
            try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            DATA_SETS.put(name, text);
        }
        return JsonParser.parseString(text.replace("{base}", call.base())).getAsJsonObject();
    }

    /**
     * The text escaped for an HTML page.
     */
    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
