/*
 * Sends HTTP GET, POST and download requests through OkHttpUtil, using a primary URL and an
 * optional backup URL that is tried only after the primary fails. When the native flag
 * dataEncrypt, read through ABC.rogers, is Y, get and post first turn the parameters into one
 * string and pass it to ABC.banner to obtain a key and a body. They then add ERequestID,
 * ERequestSRCV and, when available, EGameSign headers, and wrap the caller's callback so that
 * responses carrying an EResponseID header are decoded with ABC.romanoff. Every get and post ends
 * in getWithoutEncrypt or postWithoutEncrypt, which validate input, log each attempt they wrap
 * through EasonNetLog and report certain failures to ApmHelper.
 */
package com.dalvevo.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.helper.CoreHelper;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.ndk.ABC;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.OkHttpUtil;
import com.dalvevo.util.okhttp.Callback;
import com.dalvevo.util.okhttp.DownloadCallback;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private static final String TAG = "Request";

    //用于不需要头参数
    public static void download(final Context context, final String url, final String url2, final DownloadCallback callback) {
        // A null callback can only be logged, because there is nowhere to send an error. Only
        // after that check does an empty pair of URLs fail at once. Downloads skip encryption and
        // EasonNetLog entirely.
        if (callback == null) {
            LogUtil.e(TAG, "post: callback is null!");
            return;
        }

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url2)) {
            callback.fail("url is empty!");
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            // The primary attempt is wrapped so that a failure can fall over to url2. The fallback
            // hands the caller's callback straight to OkHttpUtil, so its outcome reaches the
            // caller with no APM report from this method.
            OkHttpUtil.download(url, new DownloadCallback() {
                @Override
                public void success(byte[] respData) {
                    callback.success(respData);
                }

                @Override
                public void fail(String message) {
                    if (TextUtils.isEmpty(url2)) {
                        callback.fail(message);
                        // The failure is final here because no backup URL exists, which is the
                        // only case where this path records an APM failure.
                        reportApmFailed(context, url);
                    } else {
                        OkHttpUtil.download(url2, callback);
                    }
                }
            });
        } else {
            // Only url2 was given, so the caller's callback is passed through unwrapped and a
            // failure here is not reported to APM.
            OkHttpUtil.download(url2, callback);
        }
    }

    /**
     * On the encrypted path params must be non-null, because params.get is called on it, while a
     * null headers map is replaced with a new one. On the plain path both are handed to
     * getWithoutEncrypt unchanged.
     */
    public static void get(final Context context, String url, String url2, Map<String, String> headers, final Map<String, String> params, Callback callback) {
        //是否加密参数
        String encrypt = ABC.rogers(context, "dataEncrypt");
        // Only Y in any case turns encryption on. Any other value, including null, takes the plain
        // branch at the end.
        if ("Y".equalsIgnoreCase(encrypt)) {
            String param = NetHelper.map2String(params);
            if (TextUtils.isEmpty(param) && !TextUtils.isEmpty(url) && url.contains("?")) {
                String[] arr = url.split("[?]");
                url = arr[0];
                // A URL ending in ? splits into a single element, because split drops trailing
                // empty strings, so param keeps its earlier empty value.
                param = arr.length > 1 ? arr[1] : param;

                if (!TextUtils.isEmpty(url2) && url2.contains("?")) {
                    url2 = url2.split("[?]")[0];
                }
            }

            if (headers == null) {
                headers = new HashMap<>();
            }

            // The sign is looked up before ABC.banner runs. It is added as EGameSign only when it
            // is non-empty and banner produced both a key and a body.
            String sign = CoreHelper.getGameSign(context, params.get(Constants.params.signature));
            String req = ABC.banner(param);
            // If banner returns an empty string, malformed JSON, or JSON missing key or body, the
            // headers and the callback stay as they were and the plain param is still appended to
            // the URL below.
            if (!TextUtils.isEmpty(req)) {
                try {
                    JSONObject object = new JSONObject(req);
                    String key = object.optString("key");
                    String body = object.optString("body");
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(body)) {
                        headers.put("ERequestID", key);
                        headers.put("ERequestSRCV", ABC.jarvis());

                        if (!TextUtils.isEmpty(sign)) {
                            headers.put("EGameSign", sign);
                        }

                        // From here the banner body replaces the plain query string. The copies
                        // finUrl and finHeaders exist because the anonymous class can only capture
                        // effectively final variables, and url and headers were reassigned above.
                        param = body;
                        final String finUrl = url;
                        final Map finHeaders = headers;
                        final Callback originCallback = callback;
                        callback = new Callback() {
                            @Override
                            public void success(String header, String body) {
                                LogUtil.d(TAG, "success, header: " + header);
                                LogUtil.d(TAG, "success, body: " + body);
                                String resp = "";
                                try {
                                    JSONObject object = new JSONObject(header);
                                    Iterator<String> iterator = object.keys();
                                    String reqID = null;
                                    // Response headers arrive as one JSON string and are scanned
                                    // key by key, so any casing of EResponseID matches. The first
                                    // match ends the scan.
                                    while (iterator != null && iterator.hasNext()) {
                                        String key = iterator.next();
                                        if ("EResponseID".equalsIgnoreCase(key)) {
                                            reqID = object.optString(key);
                                            break;
                                        }
                                    }
                                    if (TextUtils.isEmpty(reqID)) {
                                        LogUtil.i(TAG, "success: " + System.currentTimeMillis());
                                    }
                                    // Without a response ID, resp stays empty and the caller
                                    // receives the raw body.
                                    if (!TextUtils.isEmpty(reqID)) {
                                        //解析
                                        resp = ABC.romanoff(body, reqID);
                                    }
                                } catch (Exception e) {
                                    // Reached when the header string is not valid JSON or the
                                    // decoding throws. The caller still gets success with the raw
                                    // body, after an unresolved event is sent to APM.
                                    LogUtil.e(TAG, "Exception while post response decrypt", e);
                                    reportApmUnresolved(context, finUrl);
                                }

                                // The log records resp, which is empty when nothing was decoded,
                                // and params is the original map rather than the body that was
                                // sent.
                                EasonNetLog.report(finUrl, "GET", "200", NetHelper.map2JsonString(finHeaders), NetHelper.map2JsonString(params), header, resp);

                                originCallback.success(header, TextUtils.isEmpty(resp) ? body : resp);
                            }

                            @Override
                            public void fail(String message) {
                                originCallback.fail(message);
                                // finUrl is the primary URL even when the failure came from the
                                // url2 retry, because getWithoutEncrypt hands this same wrapper to
                                // that retry.
                                reportApmFailed(context, finUrl);
                            }
                        };
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The payload travels in the query string and params is passed as null, so OkHttpUtil
            // adds nothing further. An empty URL stays empty, so the emptiness checks in
            // getWithoutEncrypt still apply. This line also runs when banner gave nothing usable,
            // and then it sends the plain param.
            getWithoutEncrypt(context, TextUtils.isEmpty(url) ? url : url + "?" + param, TextUtils.isEmpty(url2) ? url2 : url2 + "?" + param, headers, null, callback);
        } else {
            getWithoutEncrypt(context, url, url2, headers, params, callback);
        }
    }

    /**
     * Each wrapped attempt is logged through EasonNetLog with status 200 on success or 0 on
     * failure. A failure entry carries fail as its header text and the error message as its body.
     */
    public static void getWithoutEncrypt(final Context context, final String url, final String url2, Map<String, String> headers, final Map<String, String> params, final Callback callback) {
        if (callback == null) {
            LogUtil.e(TAG, "get: callback is null!");
            return;
        }

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url2)) {
            callback.fail("url is empty!");
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            OkHttpUtil.get(url, params, headers, new Callback() {
                @Override
                public void success(String header, String body) {
                    EasonNetLog.report(url, "GET", "200", NetHelper.map2JsonString(headers), NetHelper.map2JsonString(params), header, body);

                    callback.success(header, body);
                }

                @Override
                public void fail(String message) {
                    EasonNetLog.report(url, "GET", "0", NetHelper.map2JsonString(headers), NetHelper.map2JsonString(params), "fail", message);

                    if (TextUtils.isEmpty(url2)) {
                        callback.fail(message);
                        reportApmFailed(context, url);
                    } else {
                        // The url2 retry receives the caller's callback directly, so that attempt
                        // is neither logged to EasonNetLog nor reported to APM here.
                        OkHttpUtil.get(url2, params, headers, callback);
                    }
                }
            });
        } else {
            // With only url2 given, it gets the same logging wrapper as a primary URL would. Its
            // failure is final, so it is reported to APM.
            OkHttpUtil.get(url2, params, headers, new Callback() {
                @Override
                public void success(String header, String body) {
                    EasonNetLog.report(url2, "GET", "200", NetHelper.map2JsonString(headers), NetHelper.map2JsonString(params), header, body);
                    callback.success(header, body);
                }

                @Override
                public void fail(String message) {
                    EasonNetLog.report(url2, "GET", "0", NetHelper.map2JsonString(headers), NetHelper.map2JsonString(params), "fail", message);

                    callback.fail(message);
                    reportApmFailed(context, url2);
                }
            });
        }
    }

    /**
     * When encryption is on, headers and params must both be non-null, because headers.put and
     * params.get run without checks. On the plain path, a null or empty headers map is rejected
     * later by postWithoutEncrypt.
     */
    public static void post(final Context context, String url, String url2, String contentType, Map<String, String> headers, Map<String, String> params, Callback callback) {
        String body = null;
        //如果contentType为json,则params同时转成json
        if (contentType != null && contentType.contains("json")) {
            body = NetHelper.map2JsonString(params);
        } else {
            body = NetHelper.map2String(params);
        }
        //是否加密参数
        String encrypt = ABC.rogers(context, "dataEncrypt");
        if ("Y".equalsIgnoreCase(encrypt)) {
            String sign = CoreHelper.getGameSign(context, params.get(Constants.params.signature));
            // Unlike get, the whole body string goes to banner. When banner gives nothing usable,
            // the plain body built above is sent.
            String req = ABC.banner(body);
            if (!TextUtils.isEmpty(req)) {
                try {
                    JSONObject object = new JSONObject(req);
                    String key = object.optString("key");
                    String resBody = object.optString("body");
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(resBody)) {
                        headers.put("ERequestID", key);
                        headers.put("ERequestSRCV", ABC.jarvis());
                        if (!TextUtils.isEmpty(sign)) {
                            headers.put("EGameSign", sign);
                        }
                        LogUtil.d(TAG, "post, header: " + headers);
                        LogUtil.d(TAG, "post, body: " + resBody);
                        // resBody becomes the request body. The wrapper below decodes responses in
                        // the same way as in get, keyed by an EResponseID response header.
                        body = resBody;
                        final Callback originCallback = callback;
                        callback = new Callback() {
                            @Override
                            public void success(String header, String body) {
                                LogUtil.d(TAG, "success, header: " + header);
                                LogUtil.d(TAG, "success, body: " + body);
                                String resp = "";
                                try {
                                    JSONObject object = new JSONObject(header);
                                    Iterator<String> iterator = object.keys();
                                    String reqID = null;
                                    while (iterator != null && iterator.hasNext()) {
                                        String key = iterator.next();
                                        if ("EResponseID".equalsIgnoreCase(key)) {
                                            reqID = object.optString(key);
                                            break;
                                        }
                                    }
                                    if (TextUtils.isEmpty(reqID)) {
                                        LogUtil.i(TAG, "success: " + System.currentTimeMillis());
                                    }
                                    if (!TextUtils.isEmpty(reqID)) {
                                        //解析
                                        resp = ABC.romanoff(body, reqID);
                                    }
                                } catch (Exception e) {
                                    LogUtil.e(TAG, "Exception while post response decrypt", e);
                                    // url, headers and params are never reassigned in post, so the
                                    // wrapper captures them directly without final copies.
                                    reportApmUnresolved(context, url);
                                }

                                // The logged params are the original map rather than the body
                                // actually sent.
                                EasonNetLog.report(url, "POST", "200", NetHelper.map2JsonString(headers), NetHelper.map2JsonString(params), header, resp);
                                originCallback.success(header, TextUtils.isEmpty(resp) ? body : resp);
                            }

                            @Override
                            public void fail(String message) {
                                originCallback.fail(message);
                                reportApmFailed(context, url);
                            }
                        };

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached whether or not banner succeeded, with body holding either the plain string or
        // resBody.
        postWithoutEncrypt(context, url, url2, contentType, headers, body, callback);
    }

    /**
     * Checks run in this order: callback, URLs, content type, headers, then body. A post with no
     * headers or an empty body is refused before any network call, so every post must carry at
     * least one header.
     */
    public static void postWithoutEncrypt(final Context context, final String url, final String url2, final String contentType, Map<String, String> headers, final String params, final Callback callback) {
        if (callback == null) {
            LogUtil.e(TAG, "post: callback is null!");
            return;
        }

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url2)) {
            callback.fail("url is empty!");
            return;
        }

        if (TextUtils.isEmpty(contentType)) {
            callback.fail("contentType is empty!");
            return;
        }

        if (headers == null || headers.isEmpty()) {
            callback.fail("headers is null!");
            return;
        }

        if (TextUtils.isEmpty(params)) {
            callback.fail("params is empty!");
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            OkHttpUtil.post(url, contentType, headers, params, new Callback() {
                @Override
                public void success(String header, String body) {
                    EasonNetLog.report(url, "POST", "200", NetHelper.map2JsonString(headers), params, header, body);

                    callback.success(header, body);
                }

                @Override
                public void fail(String message) {
                    EasonNetLog.report(url, "POST", "0", NetHelper.map2JsonString(headers), params, "fail", message);

                    if (TextUtils.isEmpty(url2)) {
                        callback.fail(message);
                        reportApmFailed(context, url);
                    } else {
                        // As with get, the url2 retry runs with the raw callback, so it is neither
                        // logged nor reported to APM here.
                        OkHttpUtil.post(url2, contentType, headers, params, callback);
                    }
                }
            });
        } else {
            // With only url2 given, a failure is final and is reported to APM.
            OkHttpUtil.post(url2, contentType, headers, params, new Callback() {
                @Override
                public void success(String header, String body) {
                    EasonNetLog.report(url2, "POST", "200", NetHelper.map2JsonString(headers), params, header, body);

                    if (callback != null) {
                        callback.success(header, body);
                    }
                }

                @Override
                public void fail(String message) {
                    EasonNetLog.report(url2, "POST", "0", NetHelper.map2JsonString(headers), params, "fail", message);

                    if (callback != null) {
                        callback.fail(message);
                        reportApmFailed(context, url2);
                    }
                }
            });
        }
    }

    /**
     * The map is always form-encoded with map2String, whatever contentType says, so a JSON body
     * has to be built by the caller and passed to the String overload.
     */
    public static void postWithoutEncrypt(Context context, String url, String url2, String contentType, Map<String, String> headers, Map<String, String> params, Callback callback) {
        postWithoutEncrypt(context, url, url2, contentType, headers, NetHelper.map2String(params), callback);
    }

    /**
     * Sends one event to the t_perform_network table, tagged fun=fail with cnt 1. Host and path
     * are added only when url parses, so an empty or malformed URL still produces a report, just
     * without them.
     */
    private static void reportApmFailed(Context context, String url) {
        ApmLogBean apm = new ApmLogBean();
        apm.setTb("t_perform_network");
        apm.addTag("fun", "fail");
        apm.addField("cnt", 1);
        URL theUrl;
        try {
            theUrl = new URL(url);
            apm.addTag("domain", theUrl.getHost());
            apm.addField("path", theUrl.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApmHelper.getInstance().reportApmData(context, apm, ApmHelper.ApmLogType.Event, null);
    }

    /**
     * Has the same shape as reportApmFailed but uses fun=unresolved. The decoding wrappers call it
     * when a response arrived but its headers could not be parsed or decoding threw.
     */
    private static void reportApmUnresolved(Context context, String url) {
        ApmLogBean apm = new ApmLogBean();
        apm.setTb("t_perform_network");
        apm.addTag("fun", "unresolved");
        apm.addField("cnt", 1);
        URL theUrl;
        try {
            theUrl = new URL(url);
            apm.addTag("domain", theUrl.getHost());
            apm.addField("path", theUrl.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApmHelper.getInstance().reportApmData(context, apm, ApmHelper.ApmLogType.Event, null);
    }
}
