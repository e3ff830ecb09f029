/*
 * Runs a web-based login in a full-screen dialog that holds a WebView. The login URL is built from
 * two string resources. If either resource is empty, the URL is "", isBahaVisibility returns false
 * and login returns without doing anything. Every navigation is intercepted: a URL that contains
 * the JSON keys "code" and "message" is treated as the result and reported through the Callback.
 * Any other URL is loaded in the same WebView. Closing by cancel clears session cookies, and any
 * dismissal destroys the WebView.
 */
package com.dalvevo.tw.login.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevo.util.ResourceUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BahaUtil {
	private static final String TAG = "BahaUtil";

	public interface Callback {
		void onSuccess(String code);

		void onFail(String msg);
	}

	private static String getBahaConsumerKey(Context context) {
		return ResourceUtil.getStringByName(context, "efunBahaConsumerKey");
	}

	private static String getBahaLoginUrl(Context context) {
		if (TextUtils.isEmpty(getBahaConsumerKey(context))) {
			LogUtils.i(TAG, "efunBahaConsumerKey is null");
			return "";
		}
		String bahaLoginUrl = ResourceUtil.getStringByName(context, "efunBahaLoginUrl");
		if (TextUtils.isEmpty(bahaLoginUrl)) {
			LogUtils.e(TAG, "efunBahaLoginUrl is null");
			return "";
		}
		// The consumer key is appended directly to the login URL resource, with no separator added
		// here.
		return bahaLoginUrl + getBahaConsumerKey(context);
	}

	public static boolean isBahaVisibility(Context context) {
		return !TextUtils.isEmpty(getBahaLoginUrl(context));
	}

	public static void login(final Context context, final Callback callback) {
		if (TextUtils.isEmpty(getBahaLoginUrl(context))) {
			return;
		}

		// Overriding cancel clears session cookies, so the next login does not reuse the previous
		// session; the cookie read afterwards is only logged.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen) {
			@Override
			public void cancel() {

				CookieManager cookieManager = CookieManager.getInstance();

				cookieManager.removeSessionCookie();
				String cookieData = cookieManager.getCookie("http://api.gamer.com.tw/");
				LogUtils.d(TAG, "http cookieData:" + cookieData);
				super.cancel();
			}
		};
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final WebView webView = new WebView(context);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Clearing the cache before loading means each login fetches its pages again.
		webView.clearCache(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtils.e(TAG, "onReceivedError  errorCode:" + errorCode);
				LogUtils.e(TAG, "onReceivedError  description:" + description);

				if (callback != null) {
					callback.onFail("巴哈登入異常 " + errorCode);
				}
				dialog.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.d(TAG, "shouldOverrideUrlLoading :" + url);
				String baha_uid = "";
				String code = "";
				String msg = "";

				// Decoding turns encoded quotes back into '"', so the contains test below can find
				// the JSON keys in the result URL.
				String decUrl = URLDecoder.decode(url);
				LogUtils.d(TAG, "decUrl :" + decUrl);

				if (decUrl.contains("\"code\"") && decUrl.contains("\"message\"")) {
					// Only the text between the first and second '?' is parsed as JSON. With no
					// '?' present, code stays "" and the result goes to onFail.
					if (decUrl.split("[?]").length > 1) {
						String r = decUrl.split("[?]")[1];
						LogUtils.logJson(TAG, r);
						try {
							JSONObject resultObj = new JSONObject(r);
							code = resultObj.optString("code");
							msg = resultObj.optString("message");
							LogUtils.d(TAG, "code :" + code);

							String data = resultObj.optString("data");
							LogUtils.logJson(TAG, data);
							if (!TextUtils.isEmpty(data)) {
								// The data field holds a nested JSON string; the uid is its
								// bahaencodeid value, or "" if that key is missing.
								baha_uid = new JSONObject(data).optString("bahaencodeid", "");
								LogUtils.d(TAG, "baha_uid :" + baha_uid);
							}
						} catch (JSONException e) {
							LogUtils.e(TAG, "loginways result is not a jsonObject");
							e.printStackTrace();
						}
					}
					if (callback != null) {
						// Only the code "1000" counts as success. Any other value, including ""
						// after a parse failure, passes the message, which may be empty, to
						// onFail.
						if ("1000".equals(code)) {
							callback.onSuccess(baha_uid);
						} else {
							callback.onFail(msg);
						}
					} else {
						LogUtils.e(TAG, "mCallback is null!");
						LogUtils.e(TAG, msg);
					}

					// Cancelling after the callback also clears the session cookies through the
					// overridden cancel.
					dialog.cancel();
					return true;
				} else {
					LogUtils.d(TAG, "still in baha login process");
					// Returning true after loading the URL keeps every page of the login flow
					// inside this WebView instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}

			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(getBahaLoginUrl(context));

		dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false lets the dialog's own back handling still run and cancel it, so
				// the cookies are cleared too.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (callback != null) {
						callback.onFail("巴哈登入取消");
					}
				}
				return false;
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// cancel ends in dismiss, so the WebView is destroyed on every close path:
				// success, failure, error or back.
				webView.destroy();
			}
		});

		dialog.show();

	}
}
