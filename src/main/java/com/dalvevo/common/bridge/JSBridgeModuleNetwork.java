/*
 * Registers the NetworkModule actions on a JSBridgeHelper. Four HTTP actions pass page-supplied
 * url, header and body maps to doRequest and reply asynchronously through the message's Callback.
 * Two cookie actions write to the WebView CookieManager and read back from it, with the read
 * replying synchronously. doRequest picks one of four Request calls from the encryption flag and
 * the HTTP method, and fills in a default content type. Success replies carry the response header
 * and body as a map; failures pass a null map with code "1" and a message.
 */
package com.dalvevo.common.bridge;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dalvevo.core.net.Request;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * NetworkModule
 */
public class JSBridgeModuleNetwork {

    /**
     * 桥接 NetworkModule
     * @param bridge JavaScriptBridge
     */
    public static void bridge(JSBridgeHelper bridge) {

        // 桥接 getAction 方法
        bridge.registerModule("NetworkModule", "getAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(final JSBridgeMessageBean messageBean) {
                // Parameter reading and the request start sit inside a try, so a wrong-typed url
                // or header value in this GET action produces an error reply with code "1" rather
                // than an exception; the POST actions below have no such try.
                try {
                    Map<String, Object> params = messageBean.getParams();
                    String url = (String) params.get("url");
                    // These generic casts check only that the object is a Map, not its entry
                    // types. The content type comes from the header map's "contentType" entry, and
                    // is null when there are no headers.
                    Map<String, String> headers = (Map<String, String>) params.get("header");
                    Map<String, String> body = (Map<String, String>) params.get("body");
                    String contentType = headers != null ? headers.get("contentType") : null;
                    // false selects the unencrypted Request calls in doRequest.
                    doRequest(bridge, false,"GET", contentType, url, headers, body, new Callback() {

                        // Both callbacks call messageBean.getCallback() directly; the reply
                        // arrives whenever Request finishes, not during execute.
                        @Override
                        public void fail(String msg) {
                            messageBean.getCallback().execute(bridge.serializeResponseData(null,
                                    "1", msg));
                        }

                        @Override
                        public void success(String header, String body) {
                            // A successful reply is {"header": ..., "body": ...}, with both values
                            // as the text Request delivered.
                            Map<String, Object> map = new HashMap<>();
                            map.put("header", header);
                            map.put("body", body);
                            messageBean.getCallback().execute(bridge.serializeResponseData(map,
                                    null, null));
                        }
                    });
                } catch (Exception e) {
                    LogUtil.i("js 传参格式不正确"+messageBean.toString());
                    messageBean.getCallback().execute(bridge.serializeResponseData(null,
                            "1", "js 传参格式不正确"));
                }
            }
        });

        // 桥接 getCipherAction 方法
        bridge.registerModule("NetworkModule", "getCipherAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(final JSBridgeMessageBean messageBean) {
                try {
                    Map<String, Object> params = messageBean.getParams();
                    String url = (String) params.get("url");
                    Map<String, String> headers = (Map<String, String>) params.get("header");
                    Map<String, String> body = (Map<String, String>) params.get("body");
                    String contentType = headers != null ? headers.get("contentType") : null;

                    //getCipherAction和getAction唯一的区别是，getCipherAction是有加密，getAction没有加密
                    doRequest(bridge, true,"GET", contentType, url, headers, body, new Callback() {

                        @Override
                        public void fail(String msg) {
                            messageBean.getCallback().execute(bridge.serializeResponseData(null,
                                    "1", msg));
                        }

                        @Override
                        public void success(String header, String body) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("header", header);
                            map.put("body", body);
                            messageBean.getCallback().execute(bridge.serializeResponseData(map,
                                    null, null));
                        }
                    });

                } catch (Exception e) {
                    LogUtil.i("js 传参格式不正确"+messageBean.toString());
                    messageBean.getCallback().execute(bridge.serializeResponseData(null,
                            "1", "js 传参格式不正确"));
                }
            }
        });

        // 桥接 postAction 方法
        bridge.registerModule("NetworkModule", "postAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(final JSBridgeMessageBean messageBean) {
                // Parameters are read outside any try, so a ClassCastException from a wrong-typed
                // url, header or body leaves execute instead of becoming an error reply.
                Map<String, Object> params = messageBean.getParams();
                String url = (String) params.get("url");
                Map<String, String> headers = (Map<String, String>) params.get("header");
                Map<String, String> body = (Map<String, String>) params.get("body");
                String contentType = headers != null ? headers.get("contentType") : null;

                // POST with isEncrypt false goes to Request.postWithoutEncrypt, which also
                // receives the content type.
                doRequest(bridge, false,"POST", contentType, url, headers, body, new Callback() {

                    @Override
                    public void fail(String msg) {
                        messageBean.getCallback().execute(bridge.serializeResponseData(null,
                                "1", msg));
                    }

                    @Override
                    public void success(String header, String body) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("header", header);
                        map.put("body", body);
                        messageBean.getCallback().execute(bridge.serializeResponseData(map,
                                null, null));
                    }
                });
            }
        });

        // 桥接 postCipherAction 方法
        bridge.registerModule("NetworkModule", "postCipherAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(final JSBridgeMessageBean messageBean) {
                Map<String, Object> params = messageBean.getParams();
                String url = (String) params.get("url");
                Map<String, String> headers = (Map<String, String>) params.get("header");
                Map<String, String> body = (Map<String, String>) params.get("body");
                String contentType = headers != null ? headers.get("contentType") : null;

                // Same as postAction except isEncrypt is true, so doRequest uses Request.post.
                doRequest(bridge, true,"POST", contentType, url, headers, body, new Callback() {

                    @Override
                    public void fail(String msg) {
                        messageBean.getCallback().execute(bridge.serializeResponseData(null,
                                "1", msg));
                    }

                    @Override
                    public void success(String header, String body) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("header", header);
                        map.put("body", body);
                        messageBean.getCallback().execute(bridge.serializeResponseData(map,
                                null, null));
                    }
                });

            }
        });

        // 桥接 setCookieAction 方法
        bridge.registerModule("NetworkModule", "setCookieAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                // name and value are cast to String. The remaining attributes are read as plain
                // objects and appended as text only when present.
                Map<String, Object> params = messageBean.getParams();
                String name = (String) params.get("name");
                String value = (String) params.get("value");
                Object domain = params.get("domain");
                Object path = params.get("path");
                Object expires = params.get("expires");
                Object maxAge = params.get("maxAge");
                Object secure = params.get("secure");
                Object httponly = params.get("httponly");

                // Attributes are appended in a fixed order; for example, name "sid", value "x1",
                // path "/", domain ".example.com", maxAge 3600 and secure true give "sid=x1;
                // path=/; domain=.example.com; max-age=3600; Secure".
                StringBuilder localCookieString = new StringBuilder();
                localCookieString.append(name);
                localCookieString.append("=");
                localCookieString.append(value);

                if (path != null) {
                    localCookieString.append("; path=");
                    localCookieString.append(path);
                }

                if (domain != null) {
                    localCookieString.append("; domain=");
                    localCookieString.append(domain);
                }

                if (maxAge != null) {
                    localCookieString.append("; max-age=");
                    localCookieString.append(maxAge.toString());
                }

                if (expires != null) {
                    // expires is taken as milliseconds since the epoch, given either as a number
                    // or as a numeric string. Long.parseLong throws NumberFormatException on any
                    // other text, such as "1.5e12".
                    long timestamp = expires instanceof Number ? ((Number) expires).longValue() : Long.parseLong(expires.toString());
                    Date date = new Date(timestamp);
                    // The pattern gives weekday, abbreviated month, day, year and time with
                    // English names, computed in GMT, followed by the literal suffix GMT+00:00.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy HH:mm:ss 'GMT+00:00'", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String expiresDate = sdf.format(date);
                    localCookieString.append("; expires=");
                    localCookieString.append(expiresDate);
                }

                // Boolean.parseBoolean is true only for the text "true" in any letter case, so a
                // Boolean true or "TRUE" sets the flag, while "1" or "yes" does not.
                if (secure != null && Boolean.parseBoolean(secure.toString())) {
                    localCookieString.append("; ");
                    localCookieString.append("Secure");
                }

                if (httponly != null && Boolean.parseBoolean(httponly.toString())) {
                    localCookieString.append("; ");
                    localCookieString.append("HttpOnly");
                }

                String cookieString = localCookieString.toString();
                // domain 和 path 都可能为空
                String cookieUrl = (domain != null ? domain.toString() : "") + (path != null ? path.toString() : "");
                CookieManager.getInstance().setCookie(cookieUrl, cookieString);
                // flush exists from API 21 and forces the cookie store to persistent storage;
                // older versions skip this step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                }
            }
        });

        // 桥接 getCookiesAction 方法
        bridge.registerModule("NetworkModule", "getCookiesAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                Map<String, Object> params = messageBean.getParams();
                String domain = (String) params.get("domain");
                String path = (String) params.get("path");
                // The lookup URL is built the same way as in setCookieAction. getCookie returns
                // null when no cookie matches, and that null goes into the reply map.
                String cookies = CookieManager.getInstance().getCookie(domain + (path != null ? path : ""));
                Map<String, Object> map = new HashMap<>();
                map.put("cookies", cookies);
                messageBean.setSyncReturn(bridge.serializeResponseData(map,null, null));
            }
        });
    }

    /**
     * Shared entry point for the four HTTP actions. The method is upper-cased before comparison,
     * so "get" and "GET" behave alike.
     */
    public static void doRequest(JSBridgeHelper bridge, boolean isEncrypt, String method, String contentType,
                                 String url, Map<String, String> headersMap,
                                 Map<String, String> paramsMap, com.dalvevo.util.okhttp.Callback callback) {
        // Logs the url and the raw parameter map before any defaults are applied; a null map
        // prints as null.
        LogUtil.i("EJSBridge", "url: " + url + "?" +paramsMap);
        String methodUpper = method.toUpperCase();
        String head = "";


        // Only the POST branches receive head. The GET calls take no content type, so the default
        // application/json;charset=UTF-8 matters only for POST.
        if (TextUtils.isEmpty(contentType)) {
            head = "application/json;charset=UTF-8";//默认 content type
        } else {
            head = contentType;
        }

        // Null header and parameter maps are replaced with empty ones, so every Request call below
        // gets non-null maps.
        if (headersMap == null) {
            headersMap = new HashMap<>();
        }
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }

        if (isEncrypt) {
            if (methodUpper.equals("GET")) {
                // url is passed as both of the first two string arguments of each Request call.
                Request.get(bridge.mActivity, url, url, headersMap, paramsMap, callback);
            }else if(methodUpper.equals("POST")) {
                Request.post(bridge.mActivity, url, url, head, headersMap, paramsMap, callback);
            }else {
                // Any method other than GET or POST fails through the callback with "unsupport
                // request method", and does nothing when callback is null. The bridge handlers in
                // this class pass only GET or POST.
                if (callback != null) {
                    callback.fail("unsupport request method");
                }
            }

        }else {
            if (methodUpper.equals("GET")) {
                Request.getWithoutEncrypt(bridge.mActivity, url, url, headersMap, paramsMap, callback);
            }else if (methodUpper.equals("POST")) {
                Request.postWithoutEncrypt(bridge.mActivity, url, url, head, headersMap, paramsMap, callback);
            }else {
                if (callback != null) {
                    callback.fail("unsupport request method");
                }
            }
        }
    }
}
