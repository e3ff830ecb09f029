/*
 * Shows a web page from a given url inside an untitled dialog sized to the screen. The constructor
 * stores the url and runs init, which sets the window background and measures the display. It then
 * picks the content size and a scale value from the orientation, adds a close button and a WebView
 * placed using that value, and passes the WebView to initWebView. initWebView configures settings
 * and clients and finally loads the stored url, so mUrl must be set before init runs, as the
 * constructor does.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.LogUtils;

public class AnnouncementDialog extends Dialog {

    // when set, SSL certificate errors are ignored (testing only)
    protected static boolean DISABLE_SSL_CHECK_FOR_TESTING = false;

    private String mUrl;

    public AnnouncementDialog(Context context, String url) {
        super(context);
        this.mUrl = url;
        // Everything is built in the constructor, so the layout reflects the display size when the
        // dialog is created, not when it is shown.
        init();
    }

    private void init() {
        // requestWindowFeature must run before any content is added, which is why it comes ahead
        // of addContentView below.
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // background of the dialog
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#bbffffff"));
        bg.setCornerRadius(getContext().getResources().getDimension(R.dimen.e_twui4_radius_m));
        getWindow().setBackgroundDrawable(bg);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        LogUtils.i("dm.widthPixels " + dm.widthPixels);
        LogUtils.i("dm.heightPixels " + dm.heightPixels);

        ViewGroup.LayoutParams lp;
        int corner;
        // Landscape case, where width is greater than height; a square screen takes the portrait
        // branch.
        if (dm.widthPixels > dm.heightPixels) {
            lp = new ViewGroup.LayoutParams((int) ((dm.widthPixels * 0.65D)), (int) ((dm.heightPixels * 0.85D)));
            // corner grows with screen size and with how far the screen is from square; for
            // 1920x1080 the content is 1248x918 and corner is 1080/90 + 840/35 = 12 + 24 = 36.
            corner = dm.heightPixels / 90 + (dm.widthPixels - dm.heightPixels) / 35;
        } else {
            lp = new ViewGroup.LayoutParams((int) ((dm.widthPixels * 0.9D)), (int) ((dm.heightPixels * 0.65D)));
            corner = dm.widthPixels / 90 + (dm.heightPixels - dm.widthPixels) / 35;
        }
        FrameLayout contentView = new FrameLayout(getContext());
        contentView.setBackgroundColor(Color.TRANSPARENT);
        addContentView(contentView, lp);

        ImageView closeBtn = new ImageView(getContext());
        Glide.with(getContext()).load(R.drawable.e_twui4_announce_close).into(closeBtn);
        // The close button is a square twice corner wide, 72x72 pixels in the 1920x1080 example,
        // pinned top right with a corner/6 inset of 6 pixels.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(corner * 2,
            corner * 2);
        closeParams.setMargins(0, corner / 6, corner / 6, 0);
        closeParams.gravity = Gravity.RIGHT;
        contentView.addView(closeBtn, closeParams);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementDialog.this.cancel();
            }
        });

        WebView webView = new WebView(getContext());
        FrameLayout.LayoutParams wvlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        // The same corner value insets the page on all four sides, 36 pixels in the example above.
        wvlp.setMargins(corner, corner, corner, corner);
        contentView.addView(webView, wvlp);

        initWebView(webView);

        // Logged once per dialog construction rather than per show, because it runs from init.
        FirebaseProxy.logEvent(getContext(),"show_announce_dialog",null);

    }

    private void initWebView(WebView webView) {
        // Passing true also clears the disk files, so each new dialog fetches the page again.
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//可使用JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);// 打开本地缓存提供JS调用
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false); // 不能缩放
        String cacheDirPath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);// 不允许http && https 混合模式
        }

        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (DISABLE_SSL_CHECK_FOR_TESTING) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // open links in a custom tab instead of the dialog's web view
                try {
                    final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().enableUrlBarHiding().build();
                    // A non-Activity context cannot start an activity without
                    // FLAG_ACTIVITY_NEW_TASK, so this branch builds the intent by hand and adds
                    // the flag before starting it.
                    if (getContext() instanceof Activity) {
                        customTabsIntent.launchUrl(getContext(), Uri.parse(url));
                    } else {
                        Intent intent = customTabsIntent.intent;
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        // startActivity with an options bundle needs API 16; below that the
                        // animation bundle is dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getContext().startActivity(intent, customTabsIntent.startAnimationBundle);
                        } else {
                            getContext().startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("error while init OverrideUrlLoading in Announcement");
                    e.printStackTrace();
                    // If launching the custom tab throws, the link is loaded inside the dialog's
                    // own WebView instead.
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from loading the url itself; the fallback above
                // loads it explicitly through loadUrl.
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The load starts last, after the client that redirects link clicks is in place.
        webView.loadUrl(mUrl);
    }

}
