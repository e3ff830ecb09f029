/*
 * Hosts the platform's web pages in a WebView and exchanges data with their script. init reads the
 * TelephonyManager, turns on script, zoom, DOM storage and app cache, and installs a client. That
 * client keeps links to platform hosts in this view, hands other hosts to an external app, and
 * hides the progress view on finish, error or progress above 70. init then nests user, game and
 * device JSON into one map and passes it to send2JS. Messages from the page come back through
 * jsCallBack and stringToJson, and reach the WebViewJsCallBack only for a "update_pointInfo"
 * update. Call init before loadEfunUrl.
 */
package com.dalvevo.tw.pf.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.widget.CustomProgressDialog;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与js交互的类
 * 
 */
public class PlatformWebView extends EfunWebView {

	private static final String TAG = "platform";
	/**
	 * Keys looked up through DomainHelper.getDomain in isPlatformHost; the host of each resulting
	 * URL counts as a platform host.
	 */
	private static final String[] PLATFORM_DOMAINS = {"efunPlatformPreferredUrl", "efunPlatformSpareUrl",
			"efunPlatformWebPreferredUrl", "efunPayPreferredUrl", "efunPaySpareUrl", "efunActivityPreferredUrl",
			"efunActivitySpareUrl", "efunLoginPreferredUrl", "efunLoginSpareUrl", "efunServiceUrl"};
	/**
	 * Set by loadEfunUrl, so the first page's host stays a platform host after the view has moved
	 * to other pages.
	 */
	private String startUrl;
	/**
	 * Assigned in init; jsUserAndDeviceParams reads it, so building device params before init
	 * would throw a NullPointerException.
	 */
	private TelephonyManager tm;
	/**
	 * May be null; every show and hide checks for null first.
	 */
	protected CustomProgressDialog progressDialog;
	/**
	 * When true, onReceivedSslError lets a page with a certificate error go on loading instead of
	 * cancelling it.
	 */
	protected boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
	/**
	 * Null until setWebViewJsCallBack; while null, point updates from the page are dropped.
	 */
	private WebViewJsCallBack webViewJsCallBack;

	public interface WebViewJsCallBack{
		void jsCallBack(String msg);
	}
	
	/**
	 * 拼接js数据中有关用户及设备信息
	 */
	private HashMap<String, String> jsUserAndDeviceParams(){
		// Both "mac" and "imei" get the same DeviceUtil.getUUID value, and "ip" is "" when the
		// device has no non-loopback IPv4 address.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("deviceType", Build.MODEL);
		map.put("systemVersion", DeviceUtil.getOsVersion());
		map.put("mac", DeviceUtil.getUUID(getContext()));
		map.put("imei", DeviceUtil.getUUID(getContext()));
		map.put("ip", getLocalIpAddress());
		map.put("simOperator", tm.getNetworkOperator());
		return map;
	}
	
	/**
	 * 拼接js数据中有关用户及游戏信息
	 */
	private HashMap<String, String> 	jsUserAndGameParams(PlatformEntity entity){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", entity.getUid());
		map.put("sign", entity.getSign());
		map.put("timestamp", entity.getTimestamp());
		map.put("loginType", entity.getLoginType());
		map.put("channel", entity.getPayFrom());
		map.put("gameCode", entity.getGameCode());
		map.put("serverCode", entity.getServerCode());
		map.put("roleId", entity.getRoleId());
		map.put("roleLevel", entity.getEfunLevel());
		return map;
	}
	
	/**
	 * 拼接js数据中有关用户及平台信息
	 */
	private HashMap<String, String> jsUserAndPlatformParams(PlatformEntity entity){
		// Only the three signing fields come from the entity; the rest are fixed strings plus the
		// app's version name.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", entity.getUid());
		map.put("sign", entity.getSign());
		map.put("timestamp", entity.getTimestamp());
		map.put("language", "zh_HK");
		map.put("version", "android");
		map.put("platform", "tn");
		map.put("packageVersion", PackageUtil.getVersionName(getContext()));
		map.put("fromType", "app");
		return map;
	}
	
	/**
	 * 解析字符串
	 */
 
	private void stringToJson(String jsonStr){
		// Forwards the original string, not the parsed object, and only when "pointInfos" is
		// exactly "update_pointInfo"; {"pointInfos":"update_pointInfo","n":3} is passed on,
		// {"pointInfos":"other"} is not. Text that is not a JSON object prints a stack trace and
		// is otherwise ignored.
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("pointInfos")) {
				String pointInfos = json.optString("pointInfos");
				if (!TextUtils.isEmpty(pointInfos) && pointInfos.equals("update_pointInfo")){
					if (webViewJsCallBack!=null){
						webViewJsCallBack.jsCallBack(jsonStr);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	public PlatformWebView(Context context) {
		super(context);
	}
	
	public PlatformWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void init(final PlatformEntity entity) {
		// Must come before the params are built further down, since jsUserAndDeviceParams reads
		// tm.
		tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// 设定访问网页
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);  
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultFontSize(20);
		// Caps the app cache at 1024 * 1024 * 4 = 4194304 bytes, kept in the app's cache
		// directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 4);
		webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		requestFocusFromTouch();
		setWebViewClient(new WebViewClient() {

			//控制留在本WebView查看
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.d(TAG,"shouldOverrideUrlLoading:"+url);
				// File URLs return false, so the WebView loads them itself with no host check.
				if (url.toLowerCase().startsWith("file")) {
					return false;
				}
				// A URL without a host, such as a "mailto:" link, skips the external branch and
				// loads here.
				String host = Uri.parse(url).getHost();
				if (host != null && !isPlatformHost(host)) {
					// 外部链接交由系统浏览器打开
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// startActivity from a context that is not an Activity needs
						// FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						LogUtil.d(TAG, "no activity for url:" + url);
					}
					// Returns true even when no app could open the link, so the WebView never
					// loads an outside page itself.
					return true;
				}
				// Platform pages are loaded explicitly and true is returned, keeping them in this
				// view.
				view.loadUrl(url);
				return true;
			}

			/* 
			 * 监听 onPageStarted 和 onPageFinished 方法，等待页面加载完毕 
			 */  
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressDialog !=null){
					progressDialog.setVisibility(View.GONE);
				}

				LogUtil.d(TAG,"webview load onPageFinished:"+url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);  
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogUtil.d(TAG,"errorCode:"+errorCode);
				LogUtil.d(TAG,"failingUrl:"+failingUrl);
				if (progressDialog !=null){
					progressDialog.setVisibility(View.GONE);
				}

			}
			
			@Override
		    public void onReceivedSslError(WebView view,
		            SslErrorHandler handler, SslError error) {
		        // With the flag off, the load is cancelled after the default handling, so a page
		        // with a certificate error is not shown.
		        if (DISABLE_SSL_CHECK_FOR_TESTING) {
		            handler.proceed();
		        } else {
		            super.onReceivedSslError(view, handler, error);
		            handler.cancel();
		        }
				// The progress view is hidden in both branches, so it does not stay up over a page
				// that will not load.
				if (progressDialog !=null){
					progressDialog.setVisibility(View.GONE);
				}
		    }
			
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}
		});
		setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the progress view once progress passes 70, e.g. at 71, before
				// onPageFinished fires.
				if (newProgress > 70) {
					if (progressDialog !=null){
						progressDialog.setVisibility(View.GONE);
					}

				}
			}
		});
		// Each inner map becomes a JSON string first, so the outer map holds platformInfo,
		// gameInfo and deviceInfo as string values; paramms is built only for the log, and send2JS
		// receives the map itself.
		try {
			String platformInfo = NetHelper.map2JsonString(jsUserAndPlatformParams(entity));
			String gameInfo = NetHelper.map2JsonString(jsUserAndGameParams(entity));
			String deviceInfo = NetHelper.map2JsonString(jsUserAndDeviceParams());
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("platformInfo", platformInfo);
			map.put("gameInfo", gameInfo);
			map.put("deviceInfo", deviceInfo);
			String paramms =NetHelper.map2JsonString(map);
			LogUtil.i(TAG, "platformInfo："+platformInfo);
			LogUtil.i(TAG, "gameInfo："+gameInfo);
			LogUtil.i(TAG, "deviceInfo："+deviceInfo);
			LogUtil.i(TAG, "paramms："+paramms);
			send2JS(map);
		} catch (JSONException e) {
			// On a JSONException nothing is sent to the page.
			LogUtil.e("js调原生设置时出现异常:"+e.getMessage());
		}
	}

	@Override
	public void jsCallBack(String msg) {
		// The base class handles the message first; null or empty messages stop there.
		super.jsCallBack(msg);
		if (!TextUtils.isEmpty(msg)) {
			LogUtil.d(TAG, "msg:" + msg);
			stringToJson(msg);
		}
	}

	/**
	 * The device's first non-loopback IPv4 address, "" without one.
	 */
	private static String getLocalIpAddress() {
		try {
			// If no interface list is returned, Collections.list fails and the catch below yields
			// "". A 4-byte address is IPv4 (IPv6 has 16), and the first one in enumeration order
			// wins.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "getLocalIpAddress: " + e.getMessage());
		}
		return "";
	}

	/**
	 * Whether a page of this host is the platform's: the host of the page shown or first loaded,
	 * of a menu page or of one of the SDK's domains (a shop page goes on to the pay domain, say).
	 */
	private boolean isPlatformHost(String host) {
		List<String> urls = new ArrayList<String>(Arrays.asList(getUrl(), startUrl));
		for (String key : PLATFORM_DOMAINS) {
			urls.add(DomainHelper.getDomain(getContext(), key));
		}
		List<CdkgBean.DataBean.SubListBean> menus = PlatformManager.getInstance().getMenuInfoList(getContext());
		if (menus != null) {
			for (CdkgBean.DataBean.SubListBean menu : menus) {
				urls.add(menu.getUrl());
			}
		}
		for (String platformUrl : urls) {
			// Null entries are skipped, and a URL with no host gives null, which equalsIgnoreCase
			// treats as no match.
			if (platformUrl != null && host.equalsIgnoreCase(Uri.parse(platformUrl).getHost())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the progress view and records startUrl before loading, so later link checks for this
	 * load already see the start host.
	 */
	public void loadEfunUrl(String url) {
		if (progressDialog !=null){
			progressDialog.setVisibility(View.VISIBLE);
		}
		startUrl = url;

		loadUrl(url);
	}

	/**
	 * Call before loadEfunUrl for the progress view to show on that load.
	 */
	public void setCustomProgressDialog(CustomProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	/**
	 * Replaces any earlier callback; null stops forwarding.
	 */
	public void setWebViewJsCallBack(WebViewJsCallBack webViewJsCallBack) {
		this.webViewJsCallBack = webViewJsCallBack;
	}
}
