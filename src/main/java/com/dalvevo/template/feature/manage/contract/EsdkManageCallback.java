package com.dalvevo.template.feature.manage.contract;

/**
 * 账号中心回调：账号中心关闭时调用。A logout inside it goes to the global logout callback.
 */
public interface EsdkManageCallback {

    void onFinish();
}
