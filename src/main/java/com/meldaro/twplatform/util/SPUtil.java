/*
 * Forwards reads and writes to com.dalvevo.util.SPUtil, using the file "twpf.db" unless the caller
 * passes a file name. Only strings can go to another file, through the overloads with a filename
 * parameter. Any value for a missing key comes from the delegate.
 */
package com.meldaro.twplatform.util;

import android.content.Context;

public class SPUtil {

	/** SP默认的文件名 */
	private static final String FILENAME = "twpf.db";

	public static boolean getBoolean(Context context, String key) {
		return com.dalvevo.util.SPUtil.getBoolean(context, FILENAME, key);
	}

	public static long getLong(Context context, String key) {
		return com.dalvevo.util.SPUtil.getLong(context, FILENAME, key);
	}

	public static String getSting(Context context, String key) {
		return getSting(context, FILENAME, key);
	}

	/**
	 * Reads from the named file instead of FILENAME.
	 */
	public static String getSting(Context context, String filename, String key) {
		return com.dalvevo.util.SPUtil.getString(context, filename, key);
	}

	public static void savaLong(Context context, String key, long value) {
		com.dalvevo.util.SPUtil.putLong(context, FILENAME, key, value);
	}

	public static void saveBoolean(Context context,String key,boolean value){
		com.dalvevo.util.SPUtil.putBoolean(context, FILENAME, key, value);
	}

	public static void saveSting(Context context, String key, String value) {
		saveSting(context, FILENAME, key, value);
	}

	/**
	 * Writes to the named file, so it must be read back through the same file name.
	 */
	public static void saveSting(Context context, String filename, String key,
			String value) {
		com.dalvevo.util.SPUtil.putString(context, filename, key, value);
	}
}
