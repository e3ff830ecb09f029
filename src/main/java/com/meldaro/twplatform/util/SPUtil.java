package com.meldaro.twplatform.util;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;

public class SPUtil {

	/** SP默认的文件名 */
	private static final String FILENAME = "twpf.db";

	public static boolean getBoolean(Context context, String key) {
		return EfunDatabase.getSimpleBoolean(context, FILENAME, key, false);
	}

	public static long getLong(Context context, String key) {
		return EfunDatabase.getSimpleLong(context, FILENAME, key);
	}

	public static String getSting(Context context, String key) {
		return getSting(context, FILENAME, key);
	}

	public static String getSting(Context context, String filename, String key) {
		return EfunDatabase.getSimpleString(context, filename, key);
	}

	public static void savaLong(Context context, String key, long value) {
		EfunDatabase.saveSimpleInfo(context, FILENAME, key, value);
	}

	public static void saveBoolean(Context context,String key,boolean value){
		EfunDatabase.saveSimpleInfo(context, FILENAME, key, value);
	}

	public static void saveSting(Context context, String key, String value) {
		saveSting(context, FILENAME, key, value);
	}

	public static void saveSting(Context context, String filename, String key,
			String value) {
		EfunDatabase.saveSimpleInfo(context, filename, key, value);
	}
}
