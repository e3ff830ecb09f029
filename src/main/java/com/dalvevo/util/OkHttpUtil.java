/*
 * Sends HTTP requests through one static OkHttp client and routes every outcome back through a
 * main-looper Handler. get and post check the url and build the request, execute adds the headers
 * and enqueues the call, and download does the same for raw bytes. On OkHttp's worker thread the
 * reply is checked, its body read in full and the response closed, and only then is success or
 * fail posted. A bad url fails before any call is made.
 */
package com.dalvevo.util;

import android.os.Handler;
import android.os.Looper;

import com.dalvevo.util.okhttp.Callback;
import com.dalvevo.util.okhttp.DownloadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP over one OkHttp client. Every callback runs on the main thread. A reply
 * outside 2xx, like a network error, comes to fail.
 */
public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";

    /**
     * One client serves all requests, so connections and threads are pooled; a connect over 15 s
     * or a read gap over 30 s ends in onFailure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Every success and fail is posted here, so callbacks may touch views without switching
     * threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void download(String url, final DownloadCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, "invalid url: " + url);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, "HTTP " + response.code());
                        return;
                    }
                    final byte[] data;
                    try {
                        // The whole body is read into memory before the main thread gets it.
                        data = response.body().bytes();
                    } catch (IOException e) {
                        fail(callback, e.toString());
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(data);
                        }
                    });
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early returns above.
                    response.close();
                }
            }
        });
    }

    /**
     * The params are added to the url's query.
     */
    public static void get(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, "invalid url: " + url);
            return;
        }
        // With null params the url is used unchanged; otherwise each pair is appended, encoded,
        // after any query the url already has.
        if (params != null) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        execute(new Request.Builder().url(httpUrl), headers, callback);
    }

    /**
     * Sends the body as it is, under the content type given.
     */
    public static void post(String url, String contentType, Map<String, String> headers, String body, Callback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, "invalid url: " + url);
            return;
        }
        // MediaType.parse returns null for a content type it cannot parse.
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), body);
        execute(new Request.Builder().url(httpUrl).post(requestBody), headers, callback);
    }

    private static void execute(Request.Builder builder, Map<String, String> headers, final Callback callback) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Pairs with a null key or value are skipped; header() replaces an earlier value
                // of the same name instead of adding a second one.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(TAG, "onFailure: " + call.request().url(), e);
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx code such as 404 becomes fail("HTTP 404"), and the body is not
                    // read.
                    if (!response.isSuccessful()) {
                        fail(callback, "HTTP " + response.code());
                        return;
                    }
                    // Built before the body is read; a header that repeats keeps only its last
                    // value in the JSON.
                    final String header = headersToJson(response.headers());
                    final String body;
                    try {
                        // string() reads and decodes the whole body; a read error after a 2xx code
                        // still ends in fail.
                        body = response.body().string();
                    } catch (IOException e) {
                        fail(callback, e.toString());
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(header, body);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String headersToJson(Headers headers) {
        JSONObject object = new JSONObject();
        try {
            for (String name : headers.names()) {
                object.put(name, headers.get(name));
            }
        } catch (JSONException e) {
            LogUtil.w(TAG, "headersToJson", e);
        }
        return object.toString();
    }

    /**
     * There are two overloads because Callback and DownloadCallback are separate types. Both post
     * the message, so fail, like success, runs on the main thread.
     */
    private static void fail(final Callback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.fail(message);
            }
        });
    }

    private static void fail(final DownloadCallback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.fail(message);
            }
        });
    }
}
