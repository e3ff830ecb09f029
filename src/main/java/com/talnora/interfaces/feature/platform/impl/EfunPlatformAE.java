/*
 * Connects the game's platform, video, customer-service and lifecycle calls to
 * epd.entrance.PlatformManager. showPlatform, videoService and customerService share one pattern:
 * register the role with EfunLoginPlatform, then build a HashMap of role data from the entity,
 * sign and timestamp from the UserInfo in EfunDataCenter, and configuration values from
 * ConfigUtil, and hand that map to PlatformManager. The map keys are the contract with
 * PlatformManager. Lifecycle callbacks reach PlatformManager only through destroyPlatform,
 * hidePlatform and resumePlatform.
 */
package com.talnora.interfaces.feature.platform.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.ResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;
import com.talnora.interfaces.feature.platform.IEfunPlatform;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunVideoServiceEntity;

import epd.entrance.PlatformManager;

import java.util.HashMap;

public class EfunPlatformAE extends EfunBaseProduct implements
		IEfunPlatform {

	/**
	 * Reached from onDestroy; the platform method is called under the name it has.
	 */
	@Override
	public void destroyPlatform(Activity activity) {
		PlatformManager.getInstance().destory(activity);
	}

	/**
	 * Both onPause and onStop route here, so a normal pause followed by stop calls pauseAndStop
	 * twice.
	 */
	@Override
	public void hidePlatform(Activity activity) {
		PlatformManager.getInstance().pauseAndStop(activity);
	}

	/**
	 * Both onResume and onRestart route here.
	 */
	@Override
	public void resumePlatform(Activity activity) {
		PlatformManager.getInstance().resume(activity);
	}

	@Override
	public void showPlatform(Activity activity, EfunPlatformEntity platformData) {
		// The pay source comes from EfunConfigUtil here, while videoService and customerService
		// read a string resource with an "efun" fallback.
		String efunChannelPayFrom = EfunConfigUtil.getChannelPayFrom(activity);
		// The sign and timestamp come from the user held by EfunDataCenter, but uid is taken from
		// the entity, so both must describe the same login.
		UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
		// The role name is registered with the login platform before the map is built and the
		// platform is opened.
		EfunLoginPlatform.getInstance().setShowRoldeParams(activity,
				userInfo.getUserId(), platformData.getRoleName());
		// The region is looked up by resource name and sent under the key "area".
		String Efun_Platform_Region = ResourceUtil.getStringByName(
				activity, "Efun_Platform_Region");
		HashMap map = new HashMap();
		// The role id is sent twice, under "creditId" and under "roleId".
		map.put("creditId", platformData.getRoleId());
		map.put("efunLevel", platformData.getRoleLevel());
		map.put("gameCode",
				ConfigUtil.getGameCode(activity));
		map.put("language",
				ConfigUtil.getSdkLanguage(activity));
		map.put("payFrom", efunChannelPayFrom);
		map.put("remark", platformData.getRemark());
		map.put("roleId", platformData.getRoleId());
		map.put("serverCode", platformData.getServerCode());
		map.put("sign", userInfo.getSign());
		map.put("timestamp", userInfo.getTimestamp());
		map.put("uid", platformData.getUserId());
		map.put("appKey",
				ConfigUtil.getAppkey(activity));
		map.put("loginType",
				TwuiEntrance.getLoginType(activity));
		map.put("platformType",
				ConfigUtil.getAppPlatform(activity));
		map.put("area", Efun_Platform_Region);
		// Only showPlatform adds the side and icon-position keys; the video and customer-service
		// maps leave them out.
		map.put("isRight", platformData.isShowOnRightSide());
		map.put("iconLocationScal", platformData.getIconLocationScale());
		PlatformManager.getInstance().startPlatform(activity, map);
	}


	/**
	 * Builds the same map as showPlatform without the two icon keys and sends it to
	 * openVideoFunction.
	 */
	@Override
	public void videoService(Activity activity,EfunVideoServiceEntity entity) {
		// 未配置渠道名称时默认使用 efun
		String payFrom = "efun";
		String payFrom_ = ResourceUtil.getStringByName(activity,
				"efunChannelPayForm");
		// Example: if the resource is missing or "", payFrom stays "efun"; if it holds any text,
		// that text is sent instead.
		if (payFrom_ != null && !TextUtils.isEmpty(payFrom_)) {
			payFrom = payFrom_;
		}
		UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
		EfunLoginPlatform.getInstance().setShowRoldeParams(activity,
				userInfo.getUserId(), entity.getRoleName());
		String Efun_Platform_Region = ResourceUtil.getStringByName(
				activity, "Efun_Platform_Region");
		HashMap map = new HashMap();
		map.put("creditId", entity.getRoleId());
		map.put("efunLevel", entity.getRoleLevel());
		map.put("gameCode",
				ConfigUtil.getGameCode(activity));
		map.put("language",
				ConfigUtil.getSdkLanguage(activity));
		map.put("payFrom", payFrom);
		map.put("remark", entity.getRemark());
		map.put("roleId", entity.getRoleId());
		map.put("serverCode", entity.getServerCode());
		map.put("sign", userInfo.getSign());
		map.put("timestamp", userInfo.getTimestamp());
		map.put("uid", entity.getUserId());
		map.put("appKey",
				ConfigUtil.getAppkey(activity));
		map.put("loginType",
				TwuiEntrance.getLoginType(activity));
		map.put("platformType",
				ConfigUtil.getAppPlatform(activity));
		map.put("area", Efun_Platform_Region);
		PlatformManager.getInstance().openVideoFunction(activity, map);
	
	}

	/**
	 * Identical map to videoService; only the PlatformManager target differs (openCsFunction).
	 */
	@Override
	public void customerService(Activity activity,EfunCustomerServiceEntity entity) {
		// 未配置渠道名称时默认使用 efun
		String payFrom = "efun";
		String payFrom_ = ResourceUtil.getStringByName(activity,
				"efunChannelPayForm");
		if (payFrom_ != null && !TextUtils.isEmpty(payFrom_)) {
			payFrom = payFrom_;
		}
		UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
		EfunLoginPlatform.getInstance().setShowRoldeParams(activity,
				userInfo.getUserId(), entity.getRoleName());
		String Efun_Platform_Region = ResourceUtil.getStringByName(
				activity, "Efun_Platform_Region");
		HashMap map = new HashMap();
		map.put("creditId", entity.getRoleId());
		map.put("efunLevel", entity.getRoleLevel());
		map.put("gameCode",
				ConfigUtil.getGameCode(activity));
		map.put("language",
				ConfigUtil.getSdkLanguage(activity));
		map.put("payFrom", payFrom);
		map.put("remark", entity.getRemark());
		map.put("roleId", entity.getRoleId());
		map.put("serverCode", entity.getServerCode());
		map.put("sign", userInfo.getSign());
		map.put("timestamp", userInfo.getTimestamp());
		map.put("uid", entity.getUserId());
		map.put("appKey",
				ConfigUtil.getAppkey(activity));
		map.put("loginType",
				TwuiEntrance.getLoginType(activity));
		map.put("platformType",
				ConfigUtil.getAppPlatform(activity));
		map.put("area", Efun_Platform_Region);
		PlatformManager.getInstance().openCsFunction(activity, map);
	}



	/**
	 * Empty body, so FAQ requests have no effect with this product.
	 */
	@Override
	public void customerServiceFaq(Activity activity,EfunFaqEntity entity) {

	}



	/*
	 * 把各个生命周期转给平台
	 */
	@Override
	public void onResume(Activity activity) {
		// These lifecycle hooks forward straight to the platform and do not call the superclass
		// versions.
		resumePlatform(activity);
	}

	@Override
	public void onPause(Activity activity) {
		hidePlatform(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		destroyPlatform(activity);
	}

	@Override
	public void onStop(Activity activity) {
		hidePlatform(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		resumePlatform(activity);
	}


}
