/*
 * Fallback customer service used when no regional implementation matches or can be loaded. It
 * shows nothing and only logs a warning.
 */
package com.dalvevo.template.feature.cs.impl;

import android.app.Activity;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.template.feature.cs.ICustomerService;
import com.dalvevo.util.LogUtil;

public class DefaultCustomerService implements ICustomerService {

    private static final String TAG = DefaultCustomerService.class.getSimpleName();

    private static final String ERROR = "Target class implements 'ICustomerService' was not support!";

    @Override
    public void showCustomerService(Activity activity, UserRoleBean userRoleBean) {
        LogUtil.i(TAG, "showCustomerService: Called!");

        // The user and role data it receives are ignored.
        LogUtil.w(TAG, ERROR);
    }
}
