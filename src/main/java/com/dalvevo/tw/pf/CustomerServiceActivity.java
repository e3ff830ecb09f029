/*
 * Opens a customer-service web page built from the logged-in user's role data. cs() starts the
 * activity with a UserRoleBean extra. onCreate combines that bean with device, game code and
 * language into one JSON object. It hands the JSON string to page script through a bridge object
 * and loads the page with the same fields as query parameters. An overlaid back label and the
 * bridge's close() both finish the activity, and a missing bean finishes it at once.
 */
package com.dalvevo.tw.pf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.web.BaseWebActivity;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceActivity extends BaseWebActivity {

	private static final String TAG = "CustomerServiceActivity";

	public static final String EFUN_JS_ANDROID_SERVICE = "EFUN_JS_ANDROID_SERVICE";

	public static final String FLAG_CS = "CUSTOMER_SERVICE";

	/**
	 * The bean travels as a serializable extra under FLAG_CS, and onCreate reads it back by that
	 * same key.
	 */
	public static void cs(Activity activity, UserRoleBean userRoleBean) {
		Intent intent = new Intent(activity, CustomerServiceActivity.class);
		intent.putExtra(FLAG_CS, userRoleBean);
		activity.startActivity(intent);
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate: Called!");


		// A missing extra yields null, which sends control to the else branch that finishes the
		// activity without loading anything.
		UserRoleBean userRoleBean = (UserRoleBean) getIntent().getSerializableExtra(FLAG_CS);
		if (userRoleBean != null) {
			// Built as "android_<manufacturer>_<model>_<os version>", so manufacturer M, model X1
			// and OS 12 give "android_M_X1_12".
			String deviceInfo = "android_" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + DeviceUtil.getOsVersion();

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("fromType", "app");
				jsonObject.put("uid", userRoleBean.getUserId());
				jsonObject.put("timestamp", userRoleBean.getLoginTime());
				jsonObject.put("gameCode", ConfigUtil.getGameCode(this));
				jsonObject.put("serverCode", userRoleBean.getServerCode());
				jsonObject.put("roleid", userRoleBean.getRoleId());
				jsonObject.put("loginType", userRoleBean.getLoginType());
				jsonObject.put("roleName", userRoleBean.getRoleName());
				jsonObject.put("viplvl", userRoleBean.getVipLevel());
				jsonObject.put("deviceinfo", deviceInfo);
				jsonObject.put("language", ConfigUtil.getSdkLanguage(this));
				jsonObject.put("sign", userRoleBean.getLoginSign());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String serviceInfo = jsonObject.toString();
			LogUtil.d(TAG, "serviceInfo: " + serviceInfo);
			// Registered before loadUrl so the page's script can reach the object as
			// EFUN_JS_ANDROID_SERVICE when it first loads.
			getWebView().addJavascriptInterface(new CustomerServiceJS(serviceInfo), EFUN_JS_ANDROID_SERVICE);

			// Every field of the service info is passed again as a query parameter
			StringBuilder url = new StringBuilder();
			url.append(DomainHelper.getDomain(this, "efunPlatformPreferredUrl"))
					.append("cs_gameService.shtml?");
			Iterator<String> iterator = jsonObject.keys();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Uri.encode escapes each value, so a space or '&' in a role name cannot split
					// a parameter; for example, "A&B" becomes "A%26B".
					url.append(key)
							.append("=")
							.append(Uri.encode(jsonObject.optString(key)))
							.append("&");
				}
			}
			String urlString = url.toString();
			// Every pair ends with '&', so only the last one is trimmed; with no keys the URL ends
			// in "?" and nothing is cut.
			if (urlString.endsWith("&")) {
				urlString = urlString.substring(0, urlString.length() - 1);
			}
			LogUtil.i(TAG, "url: " + urlString);
			getWebView().loadUrl(urlString);

			// The back label only finishes the activity and does not navigate back inside the web
			// page.
			TextView textView = new TextView(this);
			textView.setText(ResUtil.getString(this, "e_twui4_cs_back"));
			textView.setTextColor(Color.parseColor("#57a7ee"));
			textView.setBackgroundResource(R.drawable.ma_twpf_cs_back_bg);
			textView.setPadding(10, 10, 10, 10);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The margins are in pixels: left 5, top 20, right 20, bottom 5.
			layoutParams.setMargins(5, 20, 20, 5);
			getLayout().addView(textView, layoutParams);
		} else {
			finish();
		}


	}


	/**
	 * Inner, non-static class, so close() finishes the enclosing activity; only the annotated
	 * methods are callable from page script.
	 */
	public final class CustomerServiceJS {

		/**
		 * The "" default is always replaced by the constructor, and gameInfo returns that same
		 * fixed string on every call.
		 */
		private String serviceInfo = "";

		public CustomerServiceJS(String serviceInfo) {
			this.serviceInfo = serviceInfo;
		}

		@JavascriptInterface
		public void close() {
			finish();
		}

		@JavascriptInterface
		public String gameInfo() {
			return serviceInfo;
		}

	}

}
