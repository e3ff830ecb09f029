/*
 * Opens customer service for the configured region. It first builds a UserRoleBean from whatever
 * login result, login info and role info are stored, then adds the VIP level. It then asks a
 * factory chosen by region for the service and shows it.
 */
package com.dalvevo.template.feature.cs;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.ae.AeEntrance;
import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.jp.JpEntrance;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.template.feature.contract.EsdkRegion;
import com.dalvevo.template.feature.cs.factory.AeCustomerServiceFactory;
import com.dalvevo.template.feature.cs.factory.DefaultCustomerServiceFactory;
import com.dalvevo.template.feature.cs.factory.JpCustomerServiceFactory;
import com.dalvevo.template.feature.cs.factory.TwCustomerServiceFactory;
import com.dalvevo.template.role.RoleTemplate;
import com.dalvevo.template.role.contract.EsdkRoleEntity;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

public class CustomerServiceTemplate {

    private static final String TAG = CustomerServiceTemplate.class.getSimpleName();

    /**
     * The checks run in a fixed order: TW first, then any code in the AE list, then JP. Anything
     * else, including a null region, falls through to the default factory. For example, region
     * "VN" is not TW but is in the AE list, so it gets the AE factory.
     */
    private static ICustomerServiceFactory create(Context context) {
        LogUtil.i(TAG, "create: Called!");

        try {
            // 1.获取区域
            String region = ConfigUtil.getRegion(context);
            // 2.台湾
            if (EsdkRegion.TW.equals(region)) {
                // The version call touches the regional module's class, so a missing module raises
                // NoClassDefFoundError here, before the factory is created.
                LogUtil.d(TAG, "tw version: " + TwEntrance.version());
                return new TwCustomerServiceFactory();
            }
            // 3.AE区域
            else if (EsdkRegion.AE.contains(region)) {
                LogUtil.d(TAG, "ae version: " + AeEntrance.version());
                return new AeCustomerServiceFactory();
            }
            // 4.日本
            else if (EsdkRegion.JP.equals(region)) {
                LogUtil.d(TAG, "jp version: " + JpEntrance.version());
                return new JpCustomerServiceFactory();
            }
        } catch (NoClassDefFoundError ignored) {
            LogUtil.e(TAG, "create: NoClassDefFoundError " + ignored.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "create: Exception", e);
        }
        return new DefaultCustomerServiceFactory();
    }

    /**
     * 打开客服中心
     *
     * @param activity 上下文(必填)
     * @param vipLevel VIP等级(选填)
     */
    public static void customerService(Activity activity, String vipLevel) {
        // Without an activity nothing is shown and the stored data is not read.
        if (activity == null) {
            return;
        }
        // 1.用户信息构建
        UserRoleBean userRoleBean = new UserRoleBean();
        // (1)设置登录类型
        EsdkLoginResult loginResult = AccountTemplate.getInstance().getLoginResult(activity);
        // Each part of the bean is filled only when that data exists. Missing parts stay unset,
        // and the service is opened anyway.
        if (loginResult != null) {
            userRoleBean.setLoginType(loginResult.getLoginType());
        }
        // (2)设置用户信息
        EsdkLoginAuthEntity loginAuth = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginAuth != null) {
            userRoleBean.setUserId(loginAuth.getUserId());
            userRoleBean.setLoginTime(loginAuth.getTimestamp());
            userRoleBean.setLoginSign(loginAuth.getSign());
        }
        // (3)设置角色信息
        EsdkRoleEntity roleInfo = RoleTemplate.getInstance().getRoleInfo(activity);
        if (roleInfo != null) {
            userRoleBean.setServerCode(roleInfo.getServerCode());
            userRoleBean.setServerName(roleInfo.getServerName());
            userRoleBean.setRoleId(roleInfo.getRoleId());
            userRoleBean.setRoleName(roleInfo.getRoleName());
            userRoleBean.setRoleLevel(roleInfo.getRoleLevel());
        }
        // (4)设置VIP等级
        userRoleBean.setVipLevel(vipLevel);
        // 2.打开客服中心
        create(activity).getCustomerService().showCustomerService(activity, userRoleBean);
    }
}
