/*
 * Remembers recent logins (account, password and remember flag) as one JSON array string saved
 * through SpUtil under a single key, newest first. Every read parses the stored string into a new
 * list, and every change rewrites the whole string. saveAccountInfo moves a saved account to the
 * front and keeps at most three entries. The getLast methods read index 0 and return null or ""
 * when nothing is stored.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.tw.login.bean.AccountInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHelper {

	private static final String RECENTLY_ACCOUNT_INFO = "RECENTLY_ACCOUNT_INFO";

	/**
	 * A null or empty list becomes "", which getRecentlyAccountInfo reads back as no history;
	 * deleting the only entry therefore stores "".
	 */
	private static String accountInfo2JsonString(List<AccountInfoEntity> infos) {
		if (infos == null || infos.size() == 0) {
			return "";
		}

		JSONArray jsonArray = new JSONArray();
		try {
			for (AccountInfoEntity info : infos) {
				JSONObject json = new JSONObject();
				json.put("account", info.getAccount());
				json.put("password", info.getPassword());
				json.put("rememberPwd", info.isRememberPwd());
				jsonArray.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray.toString();
	}

	public static void deleteAccountInfo(Context context, String account) {
		List<AccountInfoEntity> accountInfos = getRecentlyAccountInfo(context);
		// Only the first matching entry is removed. The break right after remove stops the
		// for-each loop before its iterator detects the change.
		for (AccountInfoEntity info : accountInfos) {
			if (info.getAccount().equals(account)) {
				accountInfos.remove(info);
				break;
			}
		}
		SpUtil.save(context, RECENTLY_ACCOUNT_INFO, accountInfo2JsonString(accountInfos));
	}

	public static String getLastAccount(Context context) {
		AccountInfoEntity lastAccountInfo = getLastAccountInfo(context);
		if (lastAccountInfo == null) {
			return "";
		}
		return lastAccountInfo.getAccount();
	}

	public static AccountInfoEntity getLastAccountInfo(Context context) {
		List<AccountInfoEntity> recentlyAccountInfo = getRecentlyAccountInfo(context);
		if (recentlyAccountInfo == null || recentlyAccountInfo.isEmpty()) {
			return null;
		}
		// Index 0 is the newest entry because saveAccountInfo always inserts there.
		return recentlyAccountInfo.get(0);
	}


	public static String getLastPassword(Context context) {
		AccountInfoEntity lastAccountInfo = getLastAccountInfo(context);
		if (lastAccountInfo == null) {
			return "";
		}

		return lastAccountInfo.getPassword();
	}

	public static List<AccountInfoEntity> getRecentlyAccountInfo(Context context) {
		List<AccountInfoEntity> infos = new ArrayList<>();
		// An empty or missing value gives an empty list. A string that is not a JSON array makes
		// the constructor throw, and the catch then returns the empty list.
		String recent = SpUtil.get(context, RECENTLY_ACCOUNT_INFO);
		if (TextUtils.isEmpty(recent)) {
			return infos;
		}

		try {
			JSONArray jsonArray = new JSONArray(recent);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject optJSONObject = jsonArray.optJSONObject(i);
				// Elements that are not JSON objects are skipped. Missing keys read as "" or false
				// because of the opt defaults.
				if (optJSONObject != null) {
					AccountInfoEntity info = new AccountInfoEntity();
					info.setAccount(optJSONObject.optString("account"));
					info.setPassword(optJSONObject.optString("password"));
					info.setRememberPwd(optJSONObject.optBoolean("rememberPwd"));
					infos.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	public static void saveAccountInfo(Context context, String account, String password, boolean rememberPwd) {
		List<AccountInfoEntity> recentlyAccountInfo = getRecentlyAccountInfo(context);
		for (AccountInfoEntity info : recentlyAccountInfo) {
			if (info.getAccount().equals(account)) {
				recentlyAccountInfo.remove(info);
				break;
			}
		}
		// newest first: drop the oldest entry at the end
		if (recentlyAccountInfo.size() >= 3) {
			recentlyAccountInfo.remove(recentlyAccountInfo.size() - 1);
		}
		// Trace: saving D over [A,B,C] drops C and gives [D,A,B]; saving B over [A,B,C] first
		// removes B and gives [B,A,C] without dropping anything.
		recentlyAccountInfo.add(0, new AccountInfoEntity(account, password, rememberPwd));

		SpUtil.save(context, RECENTLY_ACCOUNT_INFO, accountInfo2JsonString(recentlyAccountInfo));

	}

}
