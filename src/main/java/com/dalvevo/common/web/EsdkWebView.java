package com.dalvevo.common.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvevo.common.bridge.JSBridgeHelper;
import com.dalvevo.common.bridge.JSBridgeModuleBusiness;
import com.dalvevo.common.bridge.JSBridgeModuleNetwork;
import com.dalvevo.common.bridge.JSBridgeModuleUtil;

/**
 * The SDK's WebView: JavaScript and DOM storage on, so its pages can reach the JS bridges that the
 * hosting screens add and, inside an Activity, the SDK's own (JSBridgeHelper with its modules,
 * under JSBridgeHelper.BRIDGE_NAME). setEsdkChromeClient / setEsdkWebViewClient hook the page's
 * file chooser and links to the activity, and report page loading to the listener set with
 * setProgressListener.
 */
public class EsdkWebView extends WebView {

    private EsdkChromeClient mChromeClient;
    private ProgressListener mProgressListener;

    /**
     * Hands each report on to the listener set at that time, so the clients may be set before it.
     */
    private final ProgressListener mProgressForwarder = new ProgressListener() {
        @Override
        public void onPageStarted(String url) {
            if (null != mProgressListener) {
                mProgressListener.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(String url) {
            if (null != mProgressListener) {
                mProgressListener.onPageFinished(url);
            }
        }

        @Override
        public void onProgressChanged(String url, int progress) {
            if (null != mProgressListener) {
                mProgressListener.onProgressChanged(url, progress);
            }
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public EsdkWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (context instanceof Activity) {
            JSBridgeHelper bridge = new JSBridgeHelper((Activity) context, this);
            JSBridgeModuleBusiness.bridge(bridge);
            JSBridgeModuleNetwork.bridge(bridge);
            JSBridgeModuleUtil.bridge(bridge);
            addJavascriptInterface(bridge, JSBridgeHelper.BRIDGE_NAME);
        }
    }

    public void setEsdkChromeClient(Activity activity) {
        mChromeClient = new EsdkChromeClient(activity, mProgressForwarder);
        setWebChromeClient(mChromeClient);
    }

    public void setEsdkWebViewClient(Activity activity) {
        setWebViewClient(new EsdkWebClient(activity, mProgressForwarder));
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * Answers the page's file chooser with the file the user picked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mChromeClient) {
            mChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
