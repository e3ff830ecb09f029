/*
 * Picks user-facing dialog text by the market code from EfunConfigUtil.getMarketCodeConfig and
 * decides whether a restart or relogin dialog should appear. The show methods first call the
 * matching get method and return false when it yields no text, so a market without a case never
 * shows that dialog. The restart decision for HT is kept in shared preferences, while the relogin
 * decision lives in the static reloginNotice flag for the life of the process.
 */
package com.talnora.sdkdata.entrance;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.SPUtil;
import com.dalvevo.util.LogUtil;
import com.talnora.interfaces.util.EfunConfigUtil;

public class NullParamHelper {

	public static final String HT_RESTART_NOTICE = "HT_RESTART_NOTICE";//台湾服是否show过该提示

	/**
	 * In this file only showReloginNotice sets this, from false to true on the first call that has
	 * text, so later calls return false until something resets it.
	 */
	public static boolean reloginNotice;//标志是否show了重新登录提示

	/**
	 * 按市场返回重启提示文案，没有文案时返回null
	 */
	public static String getRestartNotice(Context context){
		String restartNoticeStr = null;
		if (context == null) {
			return null;
		}
		String sdkCountry = EfunConfigUtil.getMarketCodeConfig(context);
		// A String switch throws NullPointerException if the market code is null.
		switch (sdkCountry){
			case "HT":
				restartNoticeStr = "登入初始化異常，可能導致遊戲閃退，建議重啟遊戲。\n";
				break;
			case "KR":
				restartNoticeStr = "서버 연결 이상, 게임을 완전히 종료 후 다시금 접속해 보시길 바랍니다.\n";
				break;
			case "JP":
				restartNoticeStr = "ゲームの再起動をお試しください \n";
				break;
			default:
				LogUtil.d("重新启动提示没有文案");
				break;
		}

		return restartNoticeStr;
	}

	/**
	 * @param context
	 * @return true 需要显示弹框；false 不显示弹框
	 */
	public static boolean showRestartNotice(Context context){
		if(TextUtils.isEmpty(getRestartNotice(context))){//没有重启提示的情况直接return false
			return false;
		}
		String countryCode = EfunConfigUtil.getMarketCodeConfig(context);

		//HT市场：返回数据库中保存的标记，并把标记存为true
		if("HT".equals(countryCode)){
			// Returns the flag stored before this call and then stores true, so each later call
			// for HT reads true.
			boolean show = SPUtil.getBoolean(context,"Efun.db",HT_RESTART_NOTICE);
			SPUtil.putBoolean(context,"Efun.db",HT_RESTART_NOTICE,true);
			return show;
		}else{
			return true;
		}
	}

	/**
	 * 按市场返回重新登录提示文案，没有文案时返回null
	 */
	public static String getReloginNotice(Context context){
		String reloginNoticeStr = null;
		if (context == null) {
			return null;
		}
		String sdkCountry = EfunConfigUtil.getMarketCodeConfig(context);
		switch (sdkCountry){
			case "JP":
				reloginNoticeStr = "再度ログインしてください\n";
				break;
			case "KR":
				reloginNoticeStr = "인터넷 연결 오류. 다시 로그인해 주세요.\n";
				break;
			default:
				LogUtil.d("重新登录提示没有文案");
				break;
		}

		return reloginNoticeStr;
	}

	/**
	 * 只显示一次
	 * @param context
	 * @return true 需要显示弹框；false 不显示弹框
	 */
	public static boolean showReloginNotice(Context context){
		if(TextUtils.isEmpty(getReloginNotice(context))){//没有重新登录提示的情况直接return false
			return false;
		}else{
			if(reloginNotice){//show过不显示
				return false;
			}else{
				reloginNotice = true;
				return true;
			}
		}
	}

	/**
	 * @param context
	 * @return 按市场返回确认按钮文案，默认"OK"
	 */
	public static String getPositiveButtonText(Context context) {
		String positiveButton = "OK";
		if (context == null) {
			return "OK";
		}
		String sdkCountry = EfunConfigUtil.getMarketCodeConfig(context);
		switch (sdkCountry){
			case "KR":
				positiveButton = "확인";
				break;
			case "HT":
				positiveButton = "確認";
				break;
			case "JP":
				positiveButton = "確認";
				break;
			default:
				LogUtil.d("重新启动提示没有文案");
				break;
		}

		return positiveButton;
	}

}
