/*
 * Persists ad SDK settings and run flags as key/value pairs through SPUtil, with every read and
 * write using the same store name. The public getters and setters go through four private helpers
 * that each lock on the class object, so single reads and writes made through this class from
 * different threads run one at a time. Most string getters treat a null or empty stored value as
 * absent and return the caller's default. The init and GA success checks fall back to a shared
 * response code and copy it into their own key when they find it.
 */
package com.talnora.ads.util;

import android.content.Context;

import com.dalvevo.util.SPUtil;
import com.dalvevo.util.LogUtil;

public class S2sSpUtil {

	/**
	 * Each constant is the storage key itself, so changing its string makes data saved under the
	 * old key unreachable.
	 */
	private final static String ADS_ADVERTISERS_NAME = "ADS_ADVERTISERS_NAME"; // 广告商
																				// 名称

	private final static String ADS_EFUN_RESPONE_CODE = "ADS_EFUN_RESPONE_CODE"; // 本地广告SDK
																					// 返回状态码

	private final static String ADS_EFUN_SOURCE = "ADS_EFUN_SOURCE"; // 广告服务器平台

	private final static String ADS_PARTNER_NAME = "ADS_PARTNER_NAME"; // 渠道 唯一标识

	private final static String ADS_EFUN_REFERRER = "ADS_EFUN_REFERRER";

	private final static String ADS_EFUN_REGION = "ADS_EFUN_REGION"; // 地区比如（US:UK:GE）

	private final static String ADS_ONLYONCE_KEY = "ADS_ONLYONCE_KEY";

	/**
	 * The init and GA run flags below are stored as booleans, while their success markers are
	 * strings in which any non-empty value means success.
	 */
	private final static String ADS_INIT_RUNED = "s2s_init";

	private final static String ADS_GA_RUNNED = "s2s_ga";

	private final static String ADS_INIT_SUCCESS = "s2s_init_success"; // 记录
																		// 成功
																		// 与否

	private final static String ADS_GA_SUCCESS = "s2s_ga_success"; // 记录成功 与否

	/**
	 * 打印广告SDK版本
	 */
	public static void adsCurrentVersion() {
		LogUtil.d("efunlog", "ads version 2.8");
	}

	/**
	 * Returns true once any non-empty value sits under the only-once key; setAdsOnlyFlagState
	 * writes such a marker, and nothing in this class clears it.
	 */
	public static boolean getAdsOnlyFlagState(Context con) {
		boolean result = true;
		String string = getStringValue(con, ADS_ONLYONCE_KEY);
		if (string == null || "".equals(string)) {
			result = false;
		}
		return result;
	}

	/**
	 * A stored empty string reads the same as no value at all, so saving "" through
	 * setAdvertisersName makes later reads return defaultValue.
	 */
	public static String getAdvertisersName(Context con, String defaultValue) {
		String string = getStringValue(con, ADS_ADVERTISERS_NAME);
		if (string == null || "".equals(string)) {
			return defaultValue;
		} else {
			return string;
		}
	}

	/**
	 * Uses the same class monitor as the other three helpers, so a read cannot overlap a write
	 * made through this class.
	 */
	private static boolean getBooleanValue(Context con, String key) {
		synchronized (S2sSpUtil.class) {
			return SPUtil.getBoolean(con, "Efun.db", key);
		}
	}

	public static String getEfunAdsThirdPlat(Context con, String defaultValue) { // 当引用广告SDK销售方
		String string = getStringValue(con, ADS_EFUN_SOURCE);
		if (string == null || "".equals(string)) {
			return defaultValue;
		} else {
			return string;
		}
	}

	public static String getPartnerName(Context con, String defaultValue) {
		String string = getStringValue(con, ADS_PARTNER_NAME);
		if (string == null || "".equals(string)) {
			return defaultValue;
		} else {
			return string;
		}
	}

	/**
	 * 获得referrer信息
	 */
	public static String getReferrer(Context con, String defaultValue) {
		String string = getStringValue(con, ADS_EFUN_REFERRER);
		if (string == null || "".equals(string)) {
			return defaultValue;
		} else {
			return string;
		}
	}

	/**
	 * 获得地区信息
	 */
	public static String getRegion(Context con, String defaultValue) {
		String string = getStringValue(con, ADS_EFUN_REGION);
		if (string == null || "".equals(string)) {
			return defaultValue;
		} else {
			return string;
		}
	}

	/**
	 * 得到 S2S GA 接口访问状态
	 */
	public static boolean getS2sGaState(Context con) {
		return getBooleanValue(con, ADS_GA_RUNNED);
	}

	/**
	 * A non-empty GA success value returns true at once. Otherwise a non-empty response code
	 * counts as success and is copied into the GA success key. For example, a stored code "200"
	 * with no GA value returns true and writes "200", so the next call takes the first branch.
	 */
	public static boolean getS2sGaSuccessState(Context con) {
		boolean result = false;
		String string = getStringValue(con, ADS_GA_SUCCESS);
		if (string != null && !"".equals(string)) {
			result = true;
		} else {
			String code = getStringValue(con, ADS_EFUN_RESPONE_CODE);
			if (code != null && !"".equals(code)) {
				setS2sGaSuccess(con, code);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 得到 S2S INIT 接口访问状态
	 */
	public static boolean getS2sInitState(Context con) {
		return getBooleanValue(con, ADS_INIT_RUNED);
	}

	/**
	 * Same fallback as getS2sGaSuccessState, so one stored response code can mark both init and GA
	 * as succeeded.
	 */
	public static boolean getS2sInitSuccessState(Context con) {
		boolean result = false;
		String string = getStringValue(con, ADS_INIT_SUCCESS); // 旧版本 没有处理
																// 成功
																// 与否
		if (string != null && !"".equals(string)) {
			result = true;
		} else {
			String code = getStringValue(con, ADS_EFUN_RESPONE_CODE);
			if (code != null && !"".equals(code)) {
				setS2sInitSuccess(con, code);
				result = true;
			}
		}
		return result;
	}

	/**
	 * The lock covers one read only, so the read followed by a write in the success checks is not
	 * atomic as a pair.
	 */
	private static String getStringValue(Context con, String key) {
		synchronized (S2sSpUtil.class) {
			return SPUtil.getString(con, "Efun.db", key);
		}
	}

	/**
	 * Any non-empty value would satisfy getAdsOnlyFlagState; this fixed marker is the one this
	 * class writes.
	 */
	public static void setAdsOnlyFlagState(Context con) {
		setStringValue(con, ADS_ONLYONCE_KEY, "run_once");
	}

	public static void setAdvertisersName(Context con, String value) {
		setStringValue(con, ADS_ADVERTISERS_NAME, value);
	}

	private static void setBooleanValue(Context con, String key, boolean value) {
		synchronized (S2sSpUtil.class) {
			SPUtil.putBoolean(con, "Efun.db", key, value);
		}
	}

	public static void setEfunAdsThirdPlat(Context con, String value) { // 当引用广告SDK销售方
		setStringValue(con, ADS_EFUN_SOURCE, value);
	}

	public static void setPartnerName(Context con, String value) {
		setStringValue(con, ADS_PARTNER_NAME, value);
	}

	public static void setReferrer(Context con, String value) {
		setStringValue(con, ADS_EFUN_REFERRER, value);
	}

	public static void setRegion(Context con, String value) {
		setStringValue(con, ADS_EFUN_REGION, value);
	}

	/**
	 * 设置 S2S GA 接口访问状态
	 */
	public static void setS2sGaState(Context con, boolean value) {
		setBooleanValue(con, ADS_GA_RUNNED, value);
	}

	/**
	 * Storing an empty code makes getS2sGaSuccessState fall back to the response code again.
	 */
	public static void setS2sGaSuccess(Context con, String code) {
		setStringValue(con, ADS_GA_SUCCESS, code);
	}

	/**
	 * 设置 S2S INIT 接口访问状态
	 */
	public static void setS2sInitState(Context con, boolean value) {
		setBooleanValue(con, ADS_INIT_RUNED, value);
	}

	public static void setS2sInitSuccess(Context con, String code) {
		setStringValue(con, ADS_INIT_SUCCESS, code);
	}

	/**
	 * Every setter funnels through here, so all string writes share the class lock and the single
	 * store name.
	 */
	private static void setStringValue(Context con, String key, String value) {
		synchronized (S2sSpUtil.class) {
			SPUtil.putString(con, "Efun.db", key, value);
		}
	}

}
