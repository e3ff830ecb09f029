/*
 * Connects the game's platform calls to com.dalvevo.tw.pf.PlatformManager, taking login sign and
 * timestamp from TwuiEntrance. showPlatform fills a typed PlatformEntity instead of a map.
 * customerService bypasses PlatformManager and opens the customer-service screen through
 * CustomerServiceActivity.cs with a UserRoleBean. Video and FAQ calls do nothing. Each lifecycle
 * hook calls its superclass version first, then pauses, resumes or destroys the platform.
 */
package com.talnora.interfaces.feature.platform.impl;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.pf.CustomerServiceActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.platform.IEfunPlatform;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunVideoServiceEntity;
import com.talnora.tc.util.EfunHelper;

/**
 * Adapter that builds a PlatformEntity from login data held by TwuiEntrance rather than
 * EfunDataCenter.
 */
public class EfunPlatformTW extends EfunBaseProduct  implements
        IEfunPlatform {

	@Override
	public void destroyPlatform(Activity activity) {
		PlatformManager.getInstance().destroyPlatform(activity);
	}

	@Override
	public void hidePlatform(Activity activity) {
		// Used by onPause; onStop calls the same pause directly.
		PlatformManager.getInstance().pause(activity);
	}

	@Override
	public void resumePlatform(Activity activity) {
		PlatformManager.getInstance().resume(activity);
	}

	/**
	 * Role data comes from the entity; login type, timestamp and sign come from TwuiEntrance.
	 */
	@Override
	public void showPlatform(Activity activity, EfunPlatformEntity entity) {
		String uid = entity.getUserId();
		TwuiEntrance.getAccount(activity);
		String serverCode = entity.getServerCode();
		String creditId = entity.getRoleId();
		String loginType = TwuiEntrance.getLoginType(activity);
		String level = entity.getRoleLevel();
		// The local names are crossed: sign holds the login timestamp and signKey holds the login
		// sign, so setSign receives signKey and setTimestamp receives sign below.
		String sign = TwuiEntrance.getLoginTimeStamp(activity);
		String signKey = TwuiEntrance.getLoginSign(activity);
		entity.getRoleName();
		String remark = entity.getRemark();
		
		// Logs the uid, server code and role id at info level before the entity is built.
		LogUtil.i("setUpGooglePay---->uid:" + uid + " serverCode:"
				+ serverCode + " roleId:" + creditId);
		
		PlatformEntity pEntity = new PlatformEntity();
		pEntity.setRoleId(creditId);
		pEntity.setEfunLevel(level);
		pEntity.setGameCode(ConfigUtil.getGameCode(activity));
		// The pay source is fixed to "efun" here and is not read from configuration.
		pEntity.setPayFrom("efun");
		pEntity.setRemark(remark);
		pEntity.setServerCode(serverCode);
		pEntity.setSign(signKey);
		pEntity.setTimestamp(sign);
		pEntity.setUid(uid);
		pEntity.setPlatformType(ConfigUtil.getAppPlatform(activity));
		pEntity.setLoginType(loginType);
		// The full-screen flag is sent as the string "true" or "false".
		pEntity.setIsNeedSetting(EfunHelper.isFullScreen(activity)+"");
		PlatformManager.getInstance().startPlatform(
				activity,pEntity);
	}
	
	/**
	 * Empty body, so video requests have no effect with this product.
	 */
	@Override
	public void videoService(Activity activity, EfunVideoServiceEntity entity) {
		 
		
	}
	
	/**
	 * Customer service opens the customer service page with a bean that includes the VIP level and
	 * the login held by TwuiEntrance, not through PlatformManager.
	 */
	@Override
	public void customerService(Activity activity, EfunCustomerServiceEntity entity) {
		UserRoleBean bean = new UserRoleBean();
		bean.setRoleId(entity.getRoleId());
		bean.setUserId(entity.getUserId());
		bean.setServerCode(entity.getServerCode());
		bean.setRoleName(entity.getRoleName());
		bean.setVipLevel(entity.getVipLevel());
		bean.setLoginType(TwuiEntrance.getLoginType(activity));
		bean.setLoginTime(TwuiEntrance.getLoginTimeStamp(activity));
		bean.setLoginSign(TwuiEntrance.getLoginSign(activity));
		CustomerServiceActivity.cs(activity,bean);
	}
	

	@Override
	public void customerServiceFaq(Activity activity,EfunFaqEntity entity) {
		 
		
	}

    /*
     * 把各个生命周期转给平台
     */
    @Override public void onActivityResult(Activity activity, int requestCode, int
            resultCode, Intent data) {
        // No platform work is needed for activity results; only the superclass handles them.
        super.onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onResume(Activity activity) {
        // The superclass runs first, then the platform resumes.
        super.onResume(activity);
        resumePlatform(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        hidePlatform(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        destroyPlatform(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        // Same pause as hidePlatform, called directly.
        PlatformManager.getInstance().pause(activity);
    }

}
