/*
 * Holds shared constants for the login code: platform identifiers, behavior types, server result
 * codes, widget sign numbers, verify-code purposes and three four-element double arrays. The
 * values are referred to through nested classes such as Constants.Platform.GOOGLE.
 */
package com.dalvevo.tw.login.helper;

public class Constants {
	public static final String PLAT_FORM = "android";
	public static final String CAP_VERSION = "capVersion";

	public static class Platform {
		public static final String HMS = "hms";
		public static final String GOOGLE = "google";
		public static final String MAC = "mac";


		public static final String FB = "fb";
		public static final String EFUN = "efun";
		public static final String PLATFORM_APP = "eapp";
		public static final String BAHA = "baha";
	}

	public static class BehaviorType {
		public static final String THIRD = "THIRD";
		public static final String EFUN_REGISTER = "EFUN_REGISTER";
		public static final String EFUN_LOGIN = "EFUN_LOGIN";
	}

	/**
	 * Result is not declared static, but its static final String fields are compile-time
	 * constants, so they can still be read as Constants.Result.ALREADY_BIND without an instance.
	 */
	public class Result {
		public static final String RETURN_SUCCESS_E = "e1000";
		public static final String ALREADY_BIND = "1010";
		public static final String ACTIVATION_CLOSE = "2000";
	}

	/**
	 * The signs run from 1 to 10 with no two the same, so each widget can be told apart by its
	 * number.
	 */
	public static class WidgetSign {
		public static final int PHONE_LOGIN = 1;
		public static final int PHONE_LOGIN_LONG = 2;
		public static final int PHONE_LOGIN_SHORT = 3;
		public static final int EFUN_LOGIN = 4;
		public static final int EFUN_LOGIN_LONG = 5;
		public static final int EFUN_LOGIN_SHORT = 6;
		public static final int HELP_CENTER = 7;
		public static final int HELP_CENTER_LONG = 8;
		public static final int HELP_CENTER_SHORT = 9;
		public static final int PROBLEM = 10;
	}

	public static class VerifyCodePurpose {
		public static final String THIRD_LOGIN = "THIRD_LOGIN";
		/**
		 * Unlike THIRD_LOGIN, these two fields are not final, so they are not compile-time
		 * constants and can be reassigned at runtime.
		 */
		public static String PURPOSE_LOGIN = "LOGIN";
		public static String PURPOSE_REGISTER = "REGISTER";
	}

	public static final double[] BUTTON_SHOW_HIDE = {0.0326, 0.0515, 0.639, 0.656};
	public static final double[] BUTTON_CLEAR = {0.0163, 0.0314, 1.0, 1.0};
	public static final double[] QUESTION_MARK = {0.024, 0.042, 1.365, 1.365};

}
