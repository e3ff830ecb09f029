/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each getter falls back
 * to a default when the store is missing, and each setter writes through one shared editor.
 * getInstance hands out one cached object, but the public constructor can still build separate
 * objects over the same file.
 */
package com.talnora.ads.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

public class AFSharedPreferencesUtil {
	private final static String SP_NAME = "efun_game_af";
	/**
	 * Built on the first getInstance call, from that caller's Context; contexts passed on later
	 * calls are ignored.
	 */
	private static AFSharedPreferencesUtil instance;
	private SharedPreferences sp;
	/**
	 * Made once in the constructor and reused by every setter, so changes pile onto this one
	 * editor before each commit.
	 */
	private SharedPreferences.Editor editor;

	public AFSharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * Returns the cached object; the context argument is only used when nothing is cached yet.
	 */
	public static AFSharedPreferencesUtil getInstance(Context context) {
		if(instance == null) {
			instance = new AFSharedPreferencesUtil(context);
		}

		return instance;
	}

	public boolean getBooleanSp(String key) {
		if(sp != null)
			return sp.getBoolean(key, false);
		else
			return false;
	}

	public boolean getBooleanSp(String key, boolean defaultValue) {
		if(sp != null)
			return sp.getBoolean(key, defaultValue);
		else
			return defaultValue;
	}

	/**
	 * With no default given, a missing key yields -1, which looks the same as a stored -1; the int
	 * and long getters work the same way.
	 */
	public float getFloatSp(String key) {
		if(sp != null)
			return sp.getFloat(key, -1);
		else
			return -1;
	}

	public float getFloatSp(String key, float defaultValue) {
		if(sp != null)
			return sp.getFloat(key, defaultValue);
		else
			return defaultValue;
	}

	public int getIntegerSp(String key) {
		if(sp != null)
			return sp.getInt(key, -1);
		else
			return -1;
	}

	public int getIntegerSp(String key, int defaultValue) {
		if(sp != null)
			return sp.getInt(key, defaultValue);
		else
			return defaultValue;
	}

	public long getLongSp(String key) {
		if(sp != null)
			return sp.getLong(key, -1);
		else
			return -1;
	}

	public long getLongSp(String key, long defaultValue) {
		if(sp != null)
			return sp.getLong(key, defaultValue);
		else
			return defaultValue;
	}

	/**
	 * A missing key gives an empty string rather than null.
	 */
	public String getStringSp(String key) {
		if(sp != null)
			return sp.getString(key, "");
		else
			return "";
	}

	public String getStringSp(String key, String defaultValue) {
		if(sp != null)
			return sp.getString(key, defaultValue);
		else
			return defaultValue;
	}

	/**
	 * commit() writes to storage before returning, so every setter blocks the calling thread until
	 * the write finishes.
	 */
	public void setBooleanSp(String key, boolean value) {
		if(editor != null)
			editor.putBoolean(key, value).commit();
	}

	public void setFloatSp(String key, float value) {
		if(editor != null)
			editor.putFloat(key, value).commit();
	}

	public void setIntegerSp(String key, int value) {
		if(editor != null)
			editor.putInt(key, value).commit();
	}

	public void setLongSp(String key, long value) {
		if(editor != null)
			editor.putLong(key, value).commit();
	}

	public void setStringSp(String key, String value) {
		if(editor != null)
			editor.putString(key, value).commit();
	}

}
