/*
 * Opens one region's customer service for the given user and role; a factory picks the
 * implementation.
 */
package com.dalvevo.template.feature.cs;

import android.app.Activity;

import com.dalvevo.common.feature.bean.UserRoleBean;

/**
 * 客服中心
 */
public interface ICustomerService {

    void showCustomerService(Activity activity, UserRoleBean userRoleBean);
}
