/*
 * Exposes static entry points for a game's sign-in flow: reading stored account, sign and
 * payment-domain values, starting login, logging out, and opening the account-management and
 * customer-service screens. login stores the caller's listener in a static field and may show an
 * announcement dialog first. It may then show a protocol consent dialog, plus a follow-up message
 * dialog if the user declines, and finally starts PageContainer. loginSucceed and loginCancel
 * report the outcome through that stored listener, while setLoginInfo saves the result, tracks the
 * login and may open a VIP tips dialog.
 */
package com.talnora.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.bean.LoginBean;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.managers.InitializationHelper;
import com.talnora.tc.modules.announcement.AnnouncementDialog;
import com.talnora.tc.modules.manage.ManageDialog;
import com.talnora.tc.modules.protocol.MessageDialog;
import com.talnora.tc.modules.protocol.ProtocolDialog;
import com.talnora.tc.modules.vip.VipDialog;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.VipMessageEntity;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *主入口
 *
 */
public class EfunTwuiEntrance {
	public final static String VERSION_CODE ="6.5.2";

	/**
	 * Set by each login call and read by loginCancel and loginSucceed; it is never cleared, so
	 * only the most recent login caller is notified.
	 */
	private static OnLoginListener mLoginListener;

	/**
	 * These getters hand back values that DataHelper and DomainHelper hold, such as those saved by
	 * setLoginInfo.
	 */
	public static String getAccount(Context context) {
		return DataHelper.getLastAccount(context);
	}

	public static String getEfunPayPreferredUrl(Context context) {
		return DomainHelper.getEfunPayPreferredUrl(context);
	}

	public static String getEfunPaySpareUrl(Context context) {
		return DomainHelper.getEfunPaySpareUrl(context);
	}

	public static String getLoginSign(Context context) {
		return DataHelper.getLoginSign(context);
	}

	public static String getLoginTimeStamp(Context context) {
		return DataHelper.getLoginTimeStamp(context);
	}

	public static String getLoginType(Context context) {
		return DataHelper.getLoginType(context);
	}
	/**
	 * Sends the user id, sign and timestamp from the login result, together with game code and SDK
	 * language, to getTipsMessage.shtml, passing both the preferred and spare platform domains to
	 * the client; a finishing activity skips the request entirely.
	 */
	private static  void getVipTips(final Activity activity,final String userId,final String sign,final String timestamp) {
		if (activity.isFinishing()) {
			return;
		}
		final Map<String, String> params = new HashMap<>();
		params.put("uid", userId);
		params.put("gameCode", EfunResConfiguration.getGameCode(activity));
		params.put("platform", "tn");
		params.put("sign", sign);
		params.put("timestamp", timestamp);
		params.put("language", EfunResConfiguration.getSDKLanguage(activity));
		params.put("category", "login");

		HttpRequestClient.newCall(new RequestBeen.Builder()
				.preferredDomain(EfunDynamicUrl.getDynamicUrl(activity, "efunPlatformPreferredUrl"))
				.spareDomain(EfunDynamicUrl.getDynamicUrl(activity, "efunPlatformSpareUrl"))
				.interfaceAddr("getTipsMessage.shtml")
				.params(params)
				.callback(new RequestCallback() {
					@Override
					public void onError() {
						EfunLogUtil.logD("获取会员tips信息失败");
					}

					@Override
					public void onSuccess(String response) {
						// The response arrives asynchronously, so the activity is checked again; a
						// dialog must not be attached to an activity that is finishing.
						if (activity.isFinishing()) { return; }
						LogUtil.logJson("getVipTips", response);
						VipMessageEntity dataBean = new Gson().fromJson(response, VipMessageEntity.class);
						// A dialog needs code "e1000", non-null data and a non-empty list for the
						// chosen mode; for example imgFlag true with an empty image list only logs
						// and shows nothing.
						if(dataBean != null && "e1000".equals(dataBean.getCode()) && dataBean.getData()!=null) {
							if(dataBean.getData().isImgFlag()){  //为true返回图片，false返回文字
								if(dataBean.getData().getImage() == null || dataBean.getData().getImage().isEmpty()){
									EfunLogUtil.logD("VIP信息图片集合为空");
								}else {
									showVipDialog(activity,dataBean,userId,sign,timestamp);
								}
							}else{
								if(dataBean.getData().getTips() == null || dataBean.getData().getTips().isEmpty()){
									EfunLogUtil.logD("VIP文本内容集合为空");
								}else {
									showVipDialog(activity,dataBean,userId,sign,timestamp);
								}
							}
						}
					}
				})
				.build(), activity, HttpRequestClient.Request.POST).execute();
	}

	/**
	 * 初始化
	 * @param context activity
	 */
	public static void init(Context context) {
		// 初始化动态域名
		InitializationHelper.initDynamicDomain(context);
		// 初始化switch控制信息
		InitializationHelper.initSwitchData(context);
	}

	/**
	 * With a stored announcement URL, login2 runs only once the announcement dialog is cancelled;
	 * with none, it runs immediately.
	 */
	public static void login(final Context context, OnLoginListener mOnLoginListener) {
		mLoginListener = mOnLoginListener;

		String announcementUrl = DataHelper.getAnnouncementUrl(context);

		if (TextUtils.isEmpty(announcementUrl)) {
			login2(context);
		} else {
			AnnouncementDialog dialog = new AnnouncementDialog(context);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					login2(context);
				}
			});
			dialog.show();
		}
	}

	/**
	 * The consent dialog appears only while consent is unrecorded and a protocol URL exists, and
	 * the cast below requires the context to be an Activity on that path.
	 */
	private static void login2(final Context context) {
		boolean protocolDialogDisplay = DataHelper.getProtocolDialogDisplay(context);
		String protocolUrl = DataHelper.getProtocolUrl(context);

		if(!protocolDialogDisplay && !TextUtils.isEmpty(DataHelper.getProtocolUrl(context))){
			new ProtocolDialog((Activity)context, protocolUrl, new ProtocolDialog.CallBack() {
				@Override
				public void onAgree() {
					// Recording consent makes later logins skip the consent dialog and go straight
					// to PageContainer.
					DataHelper.setProtocolDialogDisplay(context, true);
					Intent intent = new Intent(context.getApplicationContext(), PageContainer.class);
					context.startActivity(intent);
				}

				@Override
				public void onDisagree() {
					// Declining does not end the flow; a second dialog gives the user one more
					// chance to agree before login is cancelled.
					showProtocolDialog(context);
				}

				@Override
				public void onCancel() {
					loginCancel(context);
				}
			}).show();
		}else{
			Intent intent = new Intent(context.getApplicationContext(), PageContainer.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Saved auto-login data is cleared before the listener hears of the cancellation.
	 */
	public static void loginCancel(Context context) {
		DataHelper.clearAutoLoginInfo(context);
		// The field is read once into a local so the null check and the call use the same
		// reference.
		OnLoginListener listener = mLoginListener;
		if (listener != null) {
			listener.onCancel();
		}
	}

	/**
	 * Does nothing if login has never set a listener; the entity is passed through unchanged.
	 */
	public static void loginSucceed(Context context, LoginResultEntity entity) {
		OnLoginListener listener = mLoginListener;
		if (listener != null) {
			listener.onSuccess(entity);
		}
	}

	/**
	 * 登出
	 * @param context activity
	 */
	public static void logout(Context context) {
		logout(context, null);
	}

	/**
	 * 登出
	 * @param context activity
	 * @param listener 登出后监听器
	 */
	public static void logout(Context context, EfunLogoutListener listener) {
		// Clears stored auto-login data and logs the "autoLoginOut" event; the optional listener
		// runs last, after both steps.
		DataHelper.clearAutoLoginInfo(context);
		TrackUtil.eventLog(context,"autoLoginOut");
		if (listener != null) {
			listener.afterLogout();
		}
	}

	/**
	 * 设置登录信息
	 * @param activity activity
	 * @param entity 登录信息
	 */
	public static void setLoginInfo(Activity activity, LoginBean entity) {
		// The entity is saved even when it is null or its code is not "e1000"; the tracking event
		// needs the success code, but VIP tips are requested whenever data is present, whatever
		// the code.
		DataHelper.saveAutoLoginInfo(activity, entity);
		if(entity!=null&&entity.getData()!=null&&"e1000".equals(entity.getCode())) {
			TrackUtil.loginEvent(activity,entity.getData().getUserId()+"");
		}
		if(entity!=null&&entity.getData()!=null){
			getVipTips(activity,entity.getData().getUserId(),entity.getData().getSign(),entity.getData().getTimestamp());
		}
	}

	private static void showProtocolDialog(final Context context) {
		new MessageDialog(context, new MessageDialog.CallBack() {
			@Override
			public void onAgree() {
				DataHelper.setProtocolDialogDisplay(context, true);

				Intent intent = new Intent(context.getApplicationContext(), PageContainer.class);
				context.startActivity(intent);
			}

			@Override
			public void onDisagree() {
				loginCancel(context);
			}

			@Override
			public void onCancel() {
				loginCancel(context);
			}
		}).show();

	}

	/**
	 * The same user id, sign and timestamp used for the tips request are handed to the dialog
	 * along with the tips data.
	 */
	private static void showVipDialog(Activity activity, VipMessageEntity datas,final String userId,final String sign,final String timestamp){
		final VipDialog dialog = new VipDialog(activity);
		dialog.setContent(datas.getData(),userId,sign,timestamp);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 打开用户中心
	 *
	 * @param activity
	 * @param logoutListener
	 */
	public static void startAccountManager(Context activity, EfunLogoutListener logoutListener) {
		startAccountManager(activity, logoutListener, null);
	}
	/**
	 * 打开用户中心
	 *
	 * @param activity
	 * @param logoutListener 退出登录的监听
	 * @param deleteRoleListener 删除角色的监听
	 */
	public static void startAccountManager(final Context activity, final EfunLogoutListener logoutListener,
										   final EfunLogoutListener deleteRoleListener) {
		// A null context returns silently; a context that is not an Activity fails at the cast
		// below.
		if (null == activity){
			return;
		}
		new ManageDialog((Activity) activity, logoutListener, deleteRoleListener).show();
	}

	/**
	 * 客服界面
	 * @param activity
	 */
	public static void startCustomerService(Context activity, EfunCustomerServiceBean bean){
		// Each null argument logs an error and returns without starting the screen.
		if(bean == null){
			EfunLogUtil.logE("EfunCustomerServiceBean is null");
			return;
		}
		if(activity == null){
			EfunLogUtil.logE("Activity which CustomerServiceDialog attached is null");
			return;
		}
		Intent customerIntent = new Intent(activity, EfunCustomerService.class);
        // The bean travels to EfunCustomerService as the "EfunCustomerServiceBean" extra, so it
        // must be Serializable or Parcelable for putExtra to accept it.
        customerIntent.putExtra("EfunCustomerServiceBean", bean);
        activity.startActivity(customerIntent);
	}
}
