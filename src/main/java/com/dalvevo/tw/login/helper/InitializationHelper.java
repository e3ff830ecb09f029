/*
 * Applies remote configuration in two independent, callback-driven steps, so nothing has changed
 * when either method returns. initDynamicDomain maps a switch result code onto one of three
 * activation states. initSwitchData fetches five named switch sections. The login section is acted
 * on at once. The management, notice, advertisingAudit and service sections are written as raw
 * JSON through saveConfig into the preferences file named by AppInfo.FILE_NAME.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.ConfigCallback;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.common.manage.bean.Info;
import com.dalvevo.common.manage.bean.InfoCallback;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Management;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.manage.bean.Service;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;

/**
 * 初始化辅助类
 */
public class InitializationHelper {

	/**
	 * Into AppInfo's config cache: the screens read each key's JSON back with AppInfo.getConfig.
	 */
	private static void saveConfig(Context context, String key, String json) {
		SPUtil.putString(context, AppInfo.FILE_NAME, key, json);
	}

	/**初始化动态域名配置*/
	public static void initDynamicDomain(final Context context) {
		// qxdlSwitch answers "eaa084" while the switch is off, else the activation check's code.
		DomainHelper.qxdlSwitch(context, new ConfigCallback() {
			@Override
			public void result(String code) {
				// The constant is on the left of each equals, so a null code matches neither
				// branch. It falls through to the unverified state, as does any code not listed.
				if (Constants.Result.ALREADY_BIND.equals(code) || Constants.Result.RETURN_SUCCESS_E.equals(code)) {
					ActivationHelper.alreadyActivation(context);
				} else if (Constants.Result.ACTIVATION_CLOSE.equals(code) || "eaa084".equals(code)) {
					ActivationHelper.setActivationUnknow(context);
				} else {
					ActivationHelper.setActivationUnverified(context);
				}
			}
		});
	}

	/**初始化开关数据*/
	public static void initSwitchData(final Context context) {
		// The comma-separated list names the sections requested, and each getData call below reads
		// one of these same keys.
		AppInfo.getConfig(context, "notice,login,management,advertisingAudit,service", new InfoCallback() {
			@Override
			public void result(Info parameters) {
				// Returning here leaves every previously saved section in place, so screens keep
				// reading the last stored values.
				if (parameters == null) {
					LogUtil.w("统一开关没有配置");
					return;
				}
				LogUtils.logJson("efun switch", parameters.getResponse());
				// When the config is not available, stored sections are likewise left as they
				// were.
				if (parameters.isAvailable()) {
					// One try covers all sections in the order login, management, notice,
					// advertisingAudit, service. A parse exception in one section therefore skips
					// every section after it.
					try {
						/*处理登录数据*/
						String loginData = parameters.getData("login");
						if (!TextUtils.isEmpty(loginData)) {
							LogUtil.d("loginData : " + loginData);
							Login loginSwitch = GsonUtil.getGson().fromJson(loginData, Login.class);
							if (loginSwitch != null) {
								// Login values are not stored as JSON. They are pushed straight
								// into the activation flag, the popup preference and the home
								// view.
								ActivationHelper.setNewActivation(context, loginSwitch.getUserSwitchEnable());
								/*存储是否展示登录弹框*/
                                DataHelper.saveAutoLoginPopup(context, loginSwitch.getAutoLoginPopup());
								HomeViewManager.handleLoginSwitch(context, loginSwitch);
							}
						}

						/*处理管理界面数据*/
						String managementData = parameters.getData("management");
						if (!TextUtils.isEmpty(managementData)) {
							LogUtil.d("management : " + managementData);
							Management managementSwitch = GsonUtil.getGson().fromJson(managementData, Management.class);
							// The parsed object only gates the save; the raw JSON string is what
							// gets stored.
							if (managementSwitch != null) {
								/*存储管理界面的巴哈姆特、Facebook、官网url*/
								saveConfig(context, "management", managementData);
							}
						}

						/*处理公告数据*/
						String noticeData = parameters.getData("notice");
						if (!TextUtils.isEmpty(noticeData)) {
							LogUtil.d("notice : " + noticeData);
							Notice noticeSwitch = GsonUtil.getGson().fromJson(noticeData, Notice.class);
							if (noticeSwitch != null) {
								String noticeUrl = noticeSwitch.getGameUrl();
								// A notice without a game URL is saved as an empty string rather
								// than skipped, which clears any notice cached earlier. A notice
								// that parses to null saves nothing and keeps the old value.
								if (!TextUtils.isEmpty(noticeUrl)) {
                                    LogUtil.i("noticeUrl : " + noticeUrl);
                                    saveConfig(context, "notice", noticeData);
                                } else {
                                    saveConfig(context, "notice", "");
                                }
							}
						} else {
                            // A missing notice section also clears the cached notice.
                            saveConfig(context, "notice", "");
                        }

						/*处理服务条款*/
						String protocalData = parameters.getData("advertisingAudit");
						if (!TextUtils.isEmpty(protocalData)) {
							LogUtil.d("advertisingAudit : " + protocalData);
							AdvertisingAudit protocalSwitch = GsonUtil.getGson().fromJson(protocalData, AdvertisingAudit.class);
							// Unlike notice, a null parse result here also clears the stored
							// value. Only a non-empty terms link keeps the JSON.
							if (protocalSwitch != null  && !TextUtils.isEmpty(protocalSwitch.getTermsLink())) {
                                saveConfig(context, "advertisingAudit", protocalData);
                            } else {
                                saveConfig(context, "advertisingAudit", "");
                            }
						} else {
                            saveConfig(context, "advertisingAudit", "");
                        }


						/*处理客服数据*/
						String serviceData = parameters.getData("service");
						if (!TextUtils.isEmpty(serviceData)) {
							LogUtil.d("service : " + serviceData);
							Service serviceSwitch = GsonUtil.getGson().fromJson(serviceData, Service.class);
							// Service follows management: an empty section or a null parse leaves
							// the earlier stored value untouched.
							if (serviceSwitch != null) {
								saveConfig(context, "service", serviceData);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					LogUtil.w("统一开关没有开启");
				}
			}
		});
	}
}
