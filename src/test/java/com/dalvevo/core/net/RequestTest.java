/*
 * Tests Request.get and Request.post against a JDK HttpServer on a free loopback port, created
 * before each test and stopped after it. The root handler records every request in seen: path, raw
 * query, content type, body, and the ERequestID, ERequestSRCV and EGameSign headers. It replies
 * with the answer field, using status 500 for paths starting with /down and 200 otherwise. When
 * encrypt is set, it adds an EResponseID header and sends the answer as URL-safe Base64 without
 * padding. Result captures either the Callback's success body or its fail message, polling the
 * main looper until one arrives.
 */
package com.dalvevo.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;

import com.dalvevo.util.StringUtil;
import com.dalvevo.util.okhttp.Callback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /** What the loopback server saw of one request. */
    static class Seen {
        /**
         * A header the request lacked is left null, since getFirst returns null for a missing
         * name.
         */
        String path, query, contentType, body, requestId, srcv, gameSign;
    }

    private HttpServer server;
    private String base;
    /**
     * Synchronized because the handler adds entries on the server's threads while the test thread
     * reads them.
     */
    private final List<Seen> seen = Collections.synchronizedList(new ArrayList<Seen>());
    /** The body "/up" answers; with encrypt set, enveloped under EResponseID. */
    private volatile String answer = "{\"code\":\"1000\"}";
    /**
     * Volatile for the same reason as answer: it is set by the test and read by the handler
     * thread.
     */
    private volatile boolean encrypt;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Seen s = new Seen();
                s.path = exchange.getRequestURI().getPath();
                s.query = exchange.getRequestURI().getRawQuery();
                s.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                s.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                s.requestId = exchange.getRequestHeaders().getFirst("ERequestID");
                s.srcv = exchange.getRequestHeaders().getFirst("ERequestSRCV");
                s.gameSign = exchange.getRequestHeaders().getFirst("EGameSign");
                seen.add(s);
                String reply = answer;
                if (encrypt) {
                    // The response ID is "r-" followed by the request's own ERequestID, so a
                    // request without that header gets "r-null".
                    exchange.getResponseHeaders().add("EResponseID", "r-" + s.requestId);
                    // The test expects Request to undo this encoding and hand the plain answer to
                    // success.
                    reply = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(reply.getBytes(StandardCharsets.UTF_8));
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                // /down answers 500 with the same body; this failure is what makes Request move on
                // to its second URL.
                exchange.sendResponseHeaders(s.path.startsWith("/down") ? 500 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        // base ends with a slash, so base + "up" reaches the path /up.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Collects one callback result; waits on the main looper, where OkHttpUtil answers. */
    static class Result implements Callback {
        /**
         * Each field stays null until its callback runs; await checks both fields in its loop.
         */
        volatile String body, failure;

        @Override
        public void success(String header, String body) {
            this.body = body;
        }

        @Override
        public void fail(String message) {
            failure = message;
        }

        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            // Waits until either field is set, or for 10 seconds. It returns this in every case,
            // so callers assert directly on the null or filled fields.
            while (body == null && failure == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    /**
     * Pairs consecutive arguments as key and value. LinkedHashMap keeps insertion order, which the
     * form test relies on for "a=1&b=x+y"; an odd count throws on the last key.
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void getTriesUrlThenUrl2_andFailsWithoutAnyUrl() throws Exception {
        Result result = new Result();
        // url /down fails with 500, so the request is retried on url2 /up. The params become the
        // query a=1, and exactly two requests reach the server.
        Request.get(context(), base + "down", base + "up", null, map("a", "1"), result);
        assertEquals("{\"code\":\"1000\"}", result.await().body);
        assertEquals(2, seen.size());
        assertEquals("/down", seen.get(0).path);
        assertEquals("/up", seen.get(1).path);
        assertEquals("a=1", seen.get(1).query);

        Result empty = new Result();
        // Empty url and url2 fail with "url is empty!" before any request is sent, for get here
        // and for post with a null url below.
        Request.get(context(), "", "", null, map("a", "1"), empty);
        assertEquals("url is empty!", empty.await().failure);
        Result emptyPost = new Result();
        Request.post(context(), null, "", "application/json", map("h", "1"), map("a", "1"), emptyPost);
        assertEquals("url is empty!", emptyPost.await().failure);
        // Still two: neither empty-URL call reached the server.
        assertEquals(2, seen.size());
    }

    @Test
    public void replyCutOffInItsBodyComesToFail() throws Exception {
        // HttpServer picks the longest matching context, so /cut bypasses the recording root
        // handler.
        server.createContext("/cut", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Declares a 100-byte body but writes 7 bytes and closes. The client sees the body
                // end early, and Request must report that through fail.
                exchange.sendResponseHeaders(200, 100);
                exchange.getResponseBody().write("{\"code\"".getBytes(StandardCharsets.UTF_8));
                exchange.getResponseBody().flush();
                exchange.getResponseBody().close();
            }
        });
        Result result = new Result();
        Request.get(context(), base + "cut", "", null, map("a", "1"), result);
        assertNotNull(result.await().failure);
    }

    @Test
    public void postSendsJsonOrFormByContentType() throws Exception {
        Result jsonPost = new Result();
        // A JSON content type (even with a charset suffix) sends the params as a JSON object. The
        // form type below sends them URL-encoded, with the space in "x y" becoming "+".
        Request.post(context(), base + "up", "", "application/json; charset=utf-8", map("h", "1"),
                map("a", "1", "b", "x y"), jsonPost);
        jsonPost.await();
        Result form = new Result();
        Request.post(context(), base + "up", "", "application/x-www-form-urlencoded", map("h", "1"),
                map("a", "1", "b", "x y"), form);
        form.await();
        // Each post is awaited before the next, so seen holds the JSON request first and the form
        // request second.
        assertEquals(2, seen.size());
        assertTrue(seen.get(0).contentType.startsWith("application/json"));
        JSONObject json = new JSONObject(seen.get(0).body);
        assertEquals("1", json.getString("a"));
        assertEquals("x y", json.getString("b"));
        assertTrue(seen.get(1).contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("a=1&b=x+y", seen.get(1).body);
    }

    @Test
    public void dataEncryptWrapsTheRequestAndUnwrapsTheAnswer() throws Exception {
        // Turns on the enveloped reply. The answer contains a non-ASCII character, to check that
        // the UTF-8 text survives encoding and decoding.
        encrypt = true;
        answer = "{\"code\":\"1000\",\"message\":\"好\"}";
        Result result = new Result();
        Request.post(encryptingContext(), base + "up", "", "application/json", map("h", "1"),
                map("a", "1", "signature", "sig"), result);
        assertEquals(answer, result.await().body);

        Seen s = seen.get(0);
        assertNotNull(s.requestId);
        // With dataEncrypt set to "Y", Request adds an ERequestSRCV of "1" and an EGameSign.
        // EGameSign is the MD5 of the signature param's value with "esdkdemokey" appended,
        // matching the expression asserted.
        assertEquals("1", s.srcv);
        assertEquals(StringUtil.getMD5("sig" + "esdkdemokey"), s.gameSign);
        // The posted body is the JSON of the params, URL-safe Base64 encoded.
        String sent = new String(Base64.decode(s.body, Base64.URL_SAFE), StandardCharsets.UTF_8);
        JSONObject json = new JSONObject(sent);
        assertEquals("1", json.getString("a"));
        assertEquals("sig", json.getString("signature"));
    }

    /** The app's context with the setting "dataEncrypt" switched to "Y". */
    private Context encryptingContext() {
        Context app = context();
        Resources res = app.getResources();
        // The resource ID is looked up by name in the app's package, so the override below can
        // match it.
        final int id = res.getIdentifier("dataEncrypt", "string", app.getPackageName());
        // Overrides only getString(int): the dataEncrypt ID reads "Y", and every other lookup goes
        // to the real resources.
        final Resources encrypting = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? "Y" : super.getString(resId);
            }
        };
        // A wrapper that swaps in those resources and leaves every other Context call to the
        // application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return encrypting;
            }
        };
    }
}
