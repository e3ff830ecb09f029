/*
 * Decides where WebView navigations go: web urls stay in the view, while other schemes become
 * intents for other apps. shouldOverrideUrlLoading asks shouldInterceptUrl, which builds one
 * intent per scheme and passes it to the private startActivity, which either launches it or shows
 * a toast. Page start and finish events are forwarded to the ProgressListener given in the
 * constructor. Both constructor arguments may be null: with no listener the page events are
 * dropped, and with no activity every url loads in the WebView. Load and SSL errors are only
 * logged.
 */
package com.dalvevo.common.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalvevo.util.LogUtil;

public class EsdkWebClient extends WebViewClient {
    private static final String TAG = EsdkWebClient.class.getSimpleName();

    private Activity mActivity;
    private ProgressListener mProgressListener;

    public EsdkWebClient(Activity activity, ProgressListener listener) {
        mActivity = activity;
        mProgressListener = listener;
    }

    /**
     * Returns true only when a non-web scheme was handed to another app or reported by toast. Http
     * and https urls, an empty url, a null activity, and any exception give false, and the WebView
     * loads the url as usual.
     */
    private boolean shouldInterceptUrl(String url) {
        if (null == mActivity || TextUtils.isEmpty(url)) {
            // Falling back to false lets the WebView's default handling take the url.
            LogUtil.w(TAG, "shouldInterceptUrl: activity is null or url is empty");
            return false;
        }
        boolean intercept = false;
        try {
            if (url.startsWith("market://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url.replace("market://", "https://play.google.com/store/apps/")));
                startActivity(intent, url);
                // Set even when startActivity could only show a toast, so the WebView never tries
                // to load a scheme it cannot fetch.
                intercept = true;
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)), url);
                intercept = true;
            } else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                // sms, smsto, mms and mmsto urls, like mailto below, go to ACTION_SENDTO with the
                // url unchanged as the data.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)), url);
                intercept = true;
            } else if (url.startsWith("mailto:")) {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)), url);
                intercept = true;
            } else if (url.startsWith("intent:")) {
                // Adding BROWSABLE and clearing the component and selector means the parsed intent
                // cannot name an explicit target. Only activities that accept browsable intents
                // can receive it.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent, url);
                intercept = true;
            } else if (!url.startsWith("http")) {
                LogUtil.i(TAG, "shouldInterceptUrl: scheme-->" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent, url);
                intercept = true;
            }
        } catch (Exception e) {
            // An exception thrown before intercept is set, such as a malformed intent: url failing
            // in parseUri, leaves the result false and the WebView loads the url.
            LogUtil.e(TAG, "Exception in InterceptUrl", e);
        }
        return intercept;
    }

    /**
     * Checks for a resolving activity first, so startActivity is not called with no handler.
     * Otherwise a toast shows the url, cut to 20 chars plus an ellipsis when longer than 25.
     */
    private void startActivity(Intent intent, String url) {
        // mActivity is non-null here because shouldInterceptUrl, the only caller, returns early
        // when it is null.
        if (mActivity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            mActivity.startActivity(intent);
        } else {
            LogUtil.w(TAG, "startActivity: 查不到支持的activity!! url-->" + url);
            // A 30-char url is shown as its first 20 chars plus the ellipsis; a 25-char url is
            // shown whole.
            if (url.length() > 25) {
                url = url.substring(0, 20) + "···";
            }
            Toast.makeText(mActivity, "no activity resolve url:\n" + url, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.i(TAG, "onPageFinished: Called!");
        super.onPageFinished(view, url);
        // BaseWebActivity's listener hides its progress bar on this event and shows it on
        // onPageStarted.
        if (null != mProgressListener) {
            mProgressListener.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.i(TAG, "onPageStarted: Called!");
        super.onPageStarted(view, url, favicon);
        if (null != mProgressListener) {
            mProgressListener.onPageStarted(url);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        LogUtil.w(TAG, "onReceivedError: Called!");
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Request urls need Lollipop and error descriptions need M, so each log is guarded by its
        // own level check and skipped below it.
        if (null != webResourceRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.w(TAG, "onReceivedError: " + webResourceRequest.getUrl());
        }
        if (null != webResourceError && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.w(TAG, "onReceivedError: " + webResourceError.getDescription());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        LogUtil.w(TAG, "onReceivedSslError: Called!");
        LogUtil.w(TAG, "onReceivedSslError: " + error.toString());
        // Only logs; the default handling of the SSL error applies.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.i(TAG, "shouldOverrideUrlLoading: Called! - > url:" + url);
        // Returning true tells the WebView the url was handled, so it does not load it.
        if (shouldInterceptUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
