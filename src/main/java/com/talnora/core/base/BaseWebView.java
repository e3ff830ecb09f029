/*
 * A WebView subclass whose every constructor installs a BaseWebChromeClient and then applies one
 * fixed set of settings: JavaScript, DOM storage, database and app cache, UTF-8 text, and limits
 * on file-URL access. The client is kept in a field so the host Activity can pass activity results
 * to it through onActivityResult. setEfunWebChromeClient replaces the installed client and the
 * field together, so the two stay in step.
 */
package com.talnora.core.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * webView基类
 */
@SuppressLint("NewApi")
public class BaseWebView extends WebView {
	/**
	 * 给webView设置的webChromeClient。
	 */
	BaseWebChromeClient webChromeClient;

	/**
	 * 几种构造方法
	 */
	public BaseWebView(Context context) {
		super(context);
		initWebView();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle,
			int ints) {
		super(context, attrs, defStyle, ints);
		initWebView();
	}

	/**
	 * 初始化webView，设置webView的各个属性，webChromeClient等。
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView() {
		// With an Activity context the client is given that Activity; any other context uses the
		// no-argument constructor.
		if (this.getContext() instanceof Activity) {
			webChromeClient = new BaseWebChromeClient((Activity) this
					.getContext());
		} else {
			webChromeClient = new BaseWebChromeClient();
		}
		setWebChromeClient(webChromeClient);
		WebSettings webSettings = getSettings();
		webSettings.setDomStorageEnabled(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDatabaseEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setAllowContentAccess(true);
		}

		// The app cache lives in the app's cache directory, which the system may clear when
		// storage runs low.
		webSettings.setAppCachePath(getContext().getCacheDir().toString());

		// On API 16 and above, pages loaded from file URLs may not read other file URLs or content
		// from any other origin; earlier levels keep the WebView defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		webSettings.setDefaultTextEncodingName("UTF-8");

		// Images load automatically only from API 19 up; below that they are not fetched until
		// enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
	}

	/**
	 * The hosting Activity must call this from its own onActivityResult; when no client is held,
	 * the result is dropped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (webChromeClient != null) {
			webChromeClient.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 用于给webView设置webChromeClient
	 */
	public void setEfunWebChromeClient(BaseWebChromeClient webChromeClient) {
		// The field is updated as well so onActivityResult reaches the client that is actually
		// installed; passing null stops the forwarding.
		setWebChromeClient(webChromeClient);
		this.webChromeClient = webChromeClient;
	}

}
