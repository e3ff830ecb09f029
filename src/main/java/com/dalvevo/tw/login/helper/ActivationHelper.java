/*
 * Keeps an activation state code in preferences through SpUtil, plus a newActivation string held
 * only in memory. isNeedActivation is true only when the stored code equals ACTIVATION_UNVERIFIED
 * (2). isRandomActivation is true unless newActivation is exactly "false", which includes the case
 * where it was never set.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

public class ActivationHelper {

	private final static int ACTIVATION_UNKNOW = 0;
	private final static int ACTIVATION_VERIFIED = 1;
	private final static int ACTIVATION_UNVERIFIED = 2;
	private final static String ACTIVATION_CODE = "ACTIVATION_CODE";
	/**
	 * Static and not persisted, so it resets to null when the process restarts, and
	 * isRandomActivation is then true.
	 */
	private static String newActivation;

	public static void alreadyActivation(Context context) {
		SpUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_VERIFIED);
	}

	public static boolean isNeedActivation(Context context) {
		if ( ACTIVATION_UNVERIFIED == SpUtil.getInteger(context, ACTIVATION_CODE)) {
			LogUtils.i("需要预热码");
			return true;
		}
		LogUtils.i("不需要预热码");
		return false;
	}

	public static boolean isRandomActivation(Context context){
		return !"false".equals(newActivation);
	}

	static void setActivationUnknow(Context context) {
		SpUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNKNOW);
	}

	static void setActivationUnverified(Context context) {
		SpUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNVERIFIED);
	}

	public static void setNewActivation(Context context, String newActivation) {
		ActivationHelper.newActivation = newActivation;
	}
}
