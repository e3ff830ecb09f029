package com.dalvevo.common.bridge;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The JS bridge of the SDK's web pages. A page calls
 * {@code window.EsdkJSBridge.postMessage(json)} with a message
 * {"handler":"BusinessModule","action":"getUUIDAction","params":{..},"callbackFunction":"onAnswer","callbackID":"1"};
 * the action registered under that module runs on the main thread, and its answer
 * {"code":"0","msg":"","data":{..}} comes back through {@code onAnswer("1", answer)}: the sync
 * return of the action, or what it hands its callback later.
 */
public class JSBridgeHelper {
    private static final String TAG = JSBridgeHelper.class.getSimpleName();

    /**
     * The name the page finds the bridge under.
     */
    public static final String BRIDGE_NAME = "EsdkJSBridge";

    public static final String CODE_SUCCESS = "0";
    public static final String CODE_FAIL = "1";
    public static final String CODE_UNKNOWN_ACTION = "404";

    public Activity mActivity;
    private final WebView mWebView;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final android.os.Handler mMainHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * One action of a module.
     */
    public interface Handler {
        void execute(JSBridgeMessageBean messageBean);
    }

    /**
     * Answers the page's message.
     */
    public interface Callback {
        void execute(String data);
    }

    public JSBridgeHelper(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void registerModule(String module, String action, Handler handler) {
        mHandlers.put(module + "." + action, handler);
    }

    /**
     * The answer to a message: code "0" and msg "" when none is given; data left out when null.
     */
    public String serializeResponseData(Map<String, Object> data, String code, String msg) {
        Map<String, Object> response = new HashMap<>();
        response.put("code", code == null ? CODE_SUCCESS : code);
        response.put("msg", msg == null ? "" : msg);
        if (data != null) {
            response.put("data", data);
        }
        return GsonUtil.getGson().toJson(response);
    }

    /**
     * The page's call. Returns at once; the action runs on the main thread.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        LogUtil.i(TAG, "postMessage: " + json);
        final JSBridgeMessageBean messageBean = GsonUtil.fromJson(json, JSBridgeMessageBean.class);
        if (messageBean == null) {
            LogUtil.w(TAG, "postMessage: not a message");
            return;
        }
        if (messageBean.getParams() == null) {
            messageBean.setParams(new HashMap<String, Object>());
        }
        messageBean.setCallback(new Callback() {
            @Override
            public void execute(String data) {
                answer(messageBean, data);
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(messageBean);
            }
        });
    }

    private void dispatch(JSBridgeMessageBean messageBean) {
        String name = messageBean.getHandler() + "." + messageBean.getAction();
        Handler handler = mHandlers.get(name);
        if (handler == null) {
            LogUtil.w(TAG, "unknown action: " + name);
            messageBean.getCallback().execute(serializeResponseData(null, CODE_UNKNOWN_ACTION, "unknown action: " + name));
            return;
        }
        try {
            handler.execute(messageBean);
        } catch (Exception e) {
            LogUtil.e(TAG, "action failed: " + name, e);
            messageBean.getCallback().execute(serializeResponseData(null, CODE_FAIL, String.valueOf(e)));
            return;
        }
        if (messageBean.getSyncReturn() != null) {
            messageBean.getCallback().execute(String.valueOf(messageBean.getSyncReturn()));
        }
    }

    /**
     * Calls the page's callback function with the callback id and the answer; nothing without a
     * callback function.
     */
    private void answer(final JSBridgeMessageBean messageBean, final String data) {
        if (TextUtils.isEmpty(messageBean.getCallbackFunction())) {
            return;
        }
        final String script = messageBean.getCallbackFunction() + "("
                + GsonUtil.getGson().toJson(messageBean.getCallbackID()) + "," + data + ")";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }
}
