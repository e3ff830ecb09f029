/*
 * Shows an agreement page in a WebView inside an inflated layout, with a radio button that records
 * agreement and a confirm button that reports it. Confirm calls onAgree or onDisagree according to
 * the radio's last state and then closes without onCancel. The close button and back key report
 * onCancel through cancelDialog instead. initWebView configures the WebView before the page loads,
 * and a Firebase event is logged each time the dialog is built.
 */
package com.dalvevo.tw.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;

public class ProtocolDialog extends BaseDialog {
    protected static boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
    /**
     * Starts true, so confirming without ever touching the radio button reports agreement.
     */
    private boolean isAgree = true;
    private String mUrl;
    private CallBack mCallBack;

    public ProtocolDialog(Context context, String mUrl, CallBack callBack) {
        super(context);
        this.mUrl = mUrl;
        this.mCallBack = callBack;

        init();
    }

    /**
     * Shared by the close button and the back key; the confirm button does not use it.
     */
    private void cancelDialog() {
        if (mCallBack != null) {
            mCallBack.onCancel();
        }
        cancel();
    }

    private void init() {
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        int dialogHeight = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int dialogWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);

        ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_protocol, null);
        setContentView(layoutView, mainParams);

        layoutView.findViewById(R.id.protocol_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });

        FrameLayout webLayout = (FrameLayout) layoutView.findViewById(R.id.protocol_web);
        // The WebView is created in code and added with 20 px margins on every side inside the
        // layout's frame.
        WebView protocolWebView = new WebView(getContext());
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewParams.setMargins(20, 20, 20, 20);
        webLayout.addView(protocolWebView, webViewParams);
        // Must run before loadUrl so the settings and clients apply to the first page load.
        initWebView(protocolWebView);

        protocolWebView.loadUrl(mUrl);

        RadioButton cbAgree = (RadioButton) layoutView.findViewById(R.id.protocol_agree);
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });

        layoutView.findViewById(R.id.protocol_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    if (isAgree) {
                        mCallBack.onAgree();
                    } else {
                        mCallBack.onDisagree();
                    }
                }
                // Uses plain cancel() rather than cancelDialog(), so a confirm never also fires
                // onCancel.
                cancel();
            }
        });

        FirebaseProxy.logEvent(getContext(), "show_protocal_dialog", null);
    }

    private void initWebView(WebView webView) {
        // Clears the WebView's cache, including disk files, so the agreement page is fetched
        // again.
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);
        final String dir = getContext().getApplicationContext().getCacheDir().getAbsolutePath();

        // From API 21 on, HTTP resources are blocked on HTTPS pages; older versions keep their
        // default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setAppCachePath(dir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setAllowContentAccess(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Never load a page whose certificate failed validation
                handler.cancel();
            }

            // Links open inside this WebView rather than in an external browser. Returning true
            // tells WebView the load is already handled here; file URLs return false so the
            // WebView applies its own navigation rules.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is lower-cased first, so the file prefix check ignores letter case.
                if (url.toLowerCase().startsWith("file")) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the dialog through cancelDialog and returns false;
        // held-key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface CallBack {

        void onDisagree();

        void onAgree();

        void onCancel();
    }
}
