/*
 * Opens the web payment URL built by PayManager in the base class's WebView, and hands the
 * caller's callback over through a static field set by pay. The page can close the activity by
 * calling finishActivity on the object registered under EFUNANDROIDOBJECT. Every destroy reports
 * onFinish, so the caller is told the page closed rather than a payment result.
 */
package com.dalvevo.tw.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.common.web.BaseWebActivity;
import com.dalvevo.util.LogUtil;

public class WebPayActivity extends BaseWebActivity {
    public static final String FLAG_URL = "url";

    private static final String TAG = WebPayActivity.class.getSimpleName();
    private static final String EFUN_ANDROID_OBJECT = "EFUNANDROIDOBJECT";

    private String mUrl;

    /**
     * Static so pay can set it before the activity exists; a later pay call replaces it.
     */
    private static PayCallBack mPayCallBack;

    public static void pay(Activity activity, String url, PayCallBack payCallBack) {
        mPayCallBack = payCallBack;
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra(FLAG_URL, url);
        activity.startActivity(intent);
    }

    public final class WebPayJS {
        @JavascriptInterface
        public void finishActivity() {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate: Called!");

        mUrl = getIntent().getStringExtra(FLAG_URL);

        LogUtil.i(TAG, "mUrl: " + mUrl);

        // An empty or missing URL finishes at once, which still reaches onDestroy and therefore
        // onFinish.
        if (!TextUtils.isEmpty(mUrl)) {
            getWebView().addJavascriptInterface(new WebPayJS(), EFUN_ANDROID_OBJECT);
            getWebView().loadUrl(mUrl);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPayCallBack) {
            mPayCallBack.onFinish();
        }
    }
}
