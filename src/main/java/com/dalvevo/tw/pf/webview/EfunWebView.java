package com.dalvevo.tw.pf.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A web view that talks with its page through the JS object {@link #JS_NAME}: the page reads what
 * {@link #send2JS} handed over with getParams() (a JSON object) and sends its messages with
 * jsCallBack(msg), which reach {@link #jsCallBack(String)} on the main thread.
 */
public class EfunWebView extends WebView {

    public static final String JS_NAME = "EFUN_JS_ANDROID_PLATFORM";

    private String mParams = "{}";

    public EfunWebView(Context context) {
        super(context);
        addJavascriptInterface(new PageBridge(), JS_NAME);
    }

    public EfunWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new PageBridge(), JS_NAME);
    }

    /**
     * A message of the page.
     */
    public void jsCallBack(String msg) {
    }

    /**
     * Hands the values to the page, as one JSON object.
     */
    public void send2JS(Map<String, String> map) throws JSONException {
        JSONObject params = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        mParams = params.toString();
    }

    private final class PageBridge {

        @JavascriptInterface
        public String getParams() {
            return mParams;
        }

        @JavascriptInterface
        public void jsCallBack(final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    EfunWebView.this.jsCallBack(msg);
                }
            });
        }
    }
}
