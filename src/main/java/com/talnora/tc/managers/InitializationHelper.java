package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.url.DomainVersion;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.tc.modules.home.HomeViewManager;
import com.talnora.tc.network.been.LoginSwitchEntity;
import com.talnora.tc.network.been.ManagementSwitchEntity;
import com.talnora.tc.network.been.NoticeSwitchEntity;
import com.talnora.tc.network.been.ProtocolSwitchEntity;
import com.talnora.tc.network.been.ServiceSwitchEntity;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

/**
 * 初始化辅助类
 */
public class InitializationHelper {

	/**初始化动态域名配置*/
	public static void initDynamicDomain(final Context context) {
		EfunDynamicDomain.init(context, new EfunDynamicDomain.Callback() {
			@Override
			public void result(String msg) {
				DomainVersion domain = EfunDynamicDomain.getVersion(context);
				if (domain!=null && !"on".equals(domain.getQxdlswitch())) {
					ActivationHelper.setActivationUnknow(context);
				}else {
					ActivationHelper.checkActivationStatus(context);
				}
			}
		});
	}

	/**初始化开关数据*/
	public static void initSwitchData(final Context context) {
		EfunSwitchHelper.switchInitByTypeNames(context, "notice,login,management,advertisingAudit,service", new OnEfunSwitchCallBack() {
			@Override
			public void switchCallBack(SwitchParameters parameters) {
				if (parameters == null) {
					LogUtil.w("统一开关没有配置");
					return;
				}
				LogUtil.logJson("efun switch", parameters.getResponse());
				if ("1000".equals(parameters.getCode()) || "e1000".equals(parameters.getCode())) {
					try {
						/*处理登录数据*/
						String loginData = parameters.getSwitchByKey("login");
						if (!TextUtils.isEmpty(loginData)) {
							LogUtil.d("loginData : " + loginData);
							LoginSwitchEntity loginSwitch = GsonUtil.getGson().fromJson(loginData, LoginSwitchEntity.class);
							if (loginSwitch != null) {
								ActivationHelper.setNewActivation(context, loginSwitch.getUserSwitchEnable());
								/*存储是否展示登录弹框*/
                                DataHelper.saveAutoLoginPopup(context, loginSwitch.getAutoLoginPopup());
								HomeViewManager.handleLoginSwitch(context, loginSwitch);
							}
						}

						/*处理管理界面数据*/
						String managementData = parameters.getSwitchByKey("management");
						if (!TextUtils.isEmpty(managementData)) {
							LogUtil.d("management : " + managementData);
							ManagementSwitchEntity managementSwitch = GsonUtil.getGson().fromJson(managementData, ManagementSwitchEntity.class);
							if (managementSwitch != null) {
								/*存储管理界面的巴哈姆特url*/
                                if (managementSwitch.getBahaWebsite() != null) {
                                    DataHelper.saveManageBahaWebsite(context, managementSwitch.getBahaWebsite().getUrl());
                                }

								/*存储管理界面Facebook的url*/
                                if (managementSwitch.getFbWebsite() != null) {
                                    DataHelper.saveManageFacebookWebsite(context, managementSwitch.getFbWebsite().getUrl());
                                }

								/*存储管理界面官网的url*/
                                if (managementSwitch.getOfficialWebsite() != null) {
                                    DataHelper.saveManageOfficialWebsite(context, managementSwitch.getOfficialWebsite().getUrl());
                                }
							}
						}

						/*处理公告数据*/
						String noticeData = parameters.getSwitchByKey("notice");
						if (!TextUtils.isEmpty(noticeData)) {
							LogUtil.d("notice : " + noticeData);
							NoticeSwitchEntity noticeSwitch = GsonUtil.getGson().fromJson(noticeData, NoticeSwitchEntity.class);
							if (noticeSwitch != null) {
								String noticeUrl = noticeSwitch.getGameUrl();
								if (!TextUtils.isEmpty(noticeUrl)) {
                                    LogUtil.i("noticeUrl : " + noticeUrl);
                                    DataHelper.saveAnnouncementUrl(context, noticeUrl);
                                }
							}
						} else {
                            DataHelper.saveAnnouncementUrl(context, "");
                        }

						/*处理服务条款*/
						String protocalData = parameters.getSwitchByKey("advertisingAudit");
						if (!TextUtils.isEmpty(protocalData)) {
							LogUtil.d("advertisingAudit : " + protocalData);
							ProtocolSwitchEntity protocalSwitch = GsonUtil.getGson().fromJson(protocalData, ProtocolSwitchEntity.class);
							if (protocalSwitch != null  && !TextUtils.isEmpty(protocalSwitch.getTermsLink())) {
                                DataHelper.saveProtocolUrl(context, protocalSwitch.getTermsLink());
                            } else {
                                DataHelper.saveProtocolUrl(context, "");
                            }
						} else {
                            DataHelper.saveProtocolUrl(context, "");
                        }


						/*处理客服数据*/
						String serviceData = parameters.getSwitchByKey("service");
						if (!TextUtils.isEmpty(serviceData)) {
							LogUtil.d("service : " + serviceData);
							ServiceSwitchEntity serviceSwitch = GsonUtil.getGson().fromJson(serviceData, ServiceSwitchEntity.class);
							if (serviceSwitch != null) {
								DataHelper.saveCustomServiceInfo(context, serviceSwitch);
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
