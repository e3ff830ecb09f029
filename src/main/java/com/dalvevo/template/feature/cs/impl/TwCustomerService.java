/*
 * Passes the activity and user role straight to the TW module's customer service page, with no
 * checks of its own.
 */
package com.dalvevo.template.feature.cs.impl;

import android.app.Activity;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.template.feature.cs.ICustomerService;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.LogUtil;

/**
 * TW: opens the customer service page with the user and role.
 */
public class TwCustomerService implements ICustomerService {

    private static final String TAG = TwCustomerService.class.getSimpleName();

    @Override
    public void showCustomerService(Activity activity, UserRoleBean userRoleBean) {
        LogUtil.i(TAG, "showCustomerService: Called!");
        // If the TW module is absent, this first use of TwEntrance throws NoClassDefFoundError,
        // and this class does not catch it.
        TwEntrance.customerService(activity, userRoleBean);
    }
}
