/*
 * Passes the game's in-game platform calls (customer service, FAQ, video service, the floating
 * platform button, and activity lifecycle) to an IEfunPlatform implementation for the configured
 * market. init reads a string resource into mIsIntegratePlatform, and every other method skips
 * passing the call on while that flag is false, so init must run first. customerService,
 * customerServiceFaq, onCreate, resumePlatform, showPlatform and videoService get a delegate from
 * EfunPlatformFactroy and store it in mEfunPlatform. The remaining lifecycle, hide and destroy
 * methods reuse that stored delegate and do nothing while it is null. In test mode,
 * customerService and showPlatform first build a DetailModel describing the call and report it
 * through LogUtil.
 */
package com.talnora.interfaces.feature.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.efn.testapp.bean.DetailModel;
import com.efn.testapp.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunVideoServiceEntity;

public class EfunPlatform extends EfunBaseDelegate implements IEfunPlatform {
    /**
     * 策划配置：是否使用内嵌平台（含客服）
     */
    private boolean mIsIntegratePlatform = false;
    /**
     * Most recently created delegate. It stays null until a creating method runs with the flag on,
     * which is why the methods that only pass calls on check it first.
     */
    private IEfunPlatform mEfunPlatform;
    /**
     * Name of the string resource read by init. Only a value equal to Y, ignoring case, turns the
     * platform on.
     */
    public static final String KEY_IS_INTEGRATE_PLATFORM = "integrate_platform";


    @Override
    public void customerService(Activity activity, EfunCustomerServiceEntity efunCustomerServiceEntity) {
        // Test-mode report only. The call is graded WARN, ERROR or UNKNOWN, and the grade does not
        // change whether the real call below goes ahead.
        if(LogUtil.isTestMode()) {
            DetailModel model = new DetailModel();
            model.setKey("CUSTOMER_SEVICE");
            model.setDescription("客服页面");
            if(!mIsIntegratePlatform) {
                model.setResult("WARN");
                model.setResultInfo("SDK配置为无需接入内嵌平台(内含客服功能)，但游戏调用了显示客服页面接口，与运营初衷不一");
            } else {
                // Thread and activity are checked together, so a null activity on the main thread
                // gives the same ERROR entry as a call from a background thread.
                if(!isMainThread() || activity == null) {
                    model.setResult("ERROR");
                    model.setResultInfo("客服接口的上下文Activity应不为空，且应在主线程调用，主线程："
                            + Looper.getMainLooper().getThread().getName()
                            + ", 当前线程：" + Thread.currentThread().getName());
                } else {
                    if(efunCustomerServiceEntity == null) {
                        model.setResult("ERROR");
                        model.setResultInfo("显示客服页面接口参数集合EfunCustomerServiceEntity应不为空，否则影响客服的功能");
                    } else {
                        // 判断参数的完整性
                        if(TextUtils.isEmpty(efunCustomerServiceEntity.getUserId())
                                || TextUtils.isEmpty(efunCustomerServiceEntity.getServerCode())
                                || TextUtils.isEmpty(efunCustomerServiceEntity.getRoleId())) {
                            // An empty user id, server code or role id is graded ERROR. The
                            // entity's toString is attached so the report shows which field was
                            // empty.
                            model.setResult("ERROR");
                            model.setResultInfo("显示客服页面接口的必须角色参数应不为空，否则影响客服的功能");
                            model.setRemarkJson(efunCustomerServiceEntity.toString());
                        } else if(TextUtils.isEmpty(efunCustomerServiceEntity.getRoleName())
                                || TextUtils.isEmpty(efunCustomerServiceEntity.getRemark())
                                || TextUtils.isEmpty(efunCustomerServiceEntity.getRoleLevel())
                                || TextUtils.isEmpty(efunCustomerServiceEntity.getServerName())) {
                            // This branch is reached only when all three required fields are set.
                            // Any one of the four optional fields being empty lowers the grade to
                            // WARN.
                            model.setResult("WARN");
                            model.setResultInfo("显示客服页面接口的可选角色参数为空");
                            model.setRemarkJson(efunCustomerServiceEntity.toString());
                        } else {
                            // UNKNOWN means every checked field was non-empty. The check cannot
                            // tell whether the values themselves are right.
                            model.setResult("UNKNOWN");
                            model.setRemarkJson(efunCustomerServiceEntity.toString());
                        }
                    }
                }
            }
            LogUtil.report(model);
        }

        // The real call runs after the report whatever the grade was. Only the flag stops it, so a
        // null entity or a background-thread call is still passed on.
        if(!mIsIntegratePlatform) {
            return;
        }

        // A delegate is requested from the factory on each call, and it replaces the stored one
        // that later lifecycle calls use.
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.customerService(activity, efunCustomerServiceEntity);
    }

    @Override
    public void customerServiceFaq(Activity activity, EfunFaqEntity efunFaqEntity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.customerServiceFaq(activity, efunFaqEntity);
    }

    @Override
    public void destroyPlatform(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        // If no creating method has run yet, there is no delegate and the call is dropped.
        if (mEfunPlatform != null) {
            mEfunPlatform.destroyPlatform(activity);
        }
    }

    @Override
    public void hidePlatform(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        if (mEfunPlatform != null) {
            mEfunPlatform.hidePlatform(activity);
        }
    }

    @Override
    public void init(Activity activity) {
        // A null result leaves the flag false. For example, "y" or "Y" turns it on, but "yes" does
        // not.
        String efunIsIntegratePlatform = ResourceUtil.getStringByName(activity, KEY_IS_INTEGRATE_PLATFORM);
        if (efunIsIntegratePlatform != null && efunIsIntegratePlatform.toUpperCase().equals("Y")) {
            mIsIntegratePlatform = true;
        } else {
            mIsIntegratePlatform = false;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!mIsIntegratePlatform) {
            return;
        }
        if (mEfunPlatform != null) {
            mEfunPlatform.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (!mIsIntegratePlatform) {
            return;
        }
        // onCreate creates the delegate, so onResume, onPause and the other lifecycle calls reach
        // the platform only after onCreate or another creating method ran with the flag on.
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        if (mEfunPlatform != null) {
            mEfunPlatform.onDestroy(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        if (mEfunPlatform != null) {
            mEfunPlatform.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        if (mEfunPlatform != null) {
            mEfunPlatform.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        if (mEfunPlatform != null) {
            mEfunPlatform.onResume(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        if (mEfunPlatform != null) {
            mEfunPlatform.onStop(activity);
        }
    }

    @Override
    public void resumePlatform(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.resumePlatform(activity);
    }

    @Override
    public void showPlatform(Activity activity, EfunPlatformEntity efunPlatformEntity) {
        // Grades the call the same way as customerService, except that server name is not among
        // the optional fields checked.
        if(LogUtil.isTestMode()) {
            DetailModel model = new DetailModel();
            model.setKey("PLATFORM");
            model.setDescription("显示平台悬浮按钮");
            if(!mIsIntegratePlatform) {
                model.setResult("WARN");
                model.setResultInfo("SDK配置为无需接入内嵌平台，但游戏调用了显示平台悬浮按钮接口，与运营初衷不一");
            } else {
                if(!isMainThread() || activity == null) {
                    model.setResult("ERROR");
                    model.setResultInfo("显示平台悬浮按钮接口的上下文Activity应不为空，且应在主线程调用，主线程："
                            + Looper.getMainLooper().getThread().getName()
                            + ", 当前线程：" + Thread.currentThread().getName());
                } else {
                    if(efunPlatformEntity == null) {
                        model.setResult("ERROR");
                        model.setResultInfo("显示平台悬浮按钮接口参数集合EfunPlatformEntity应不为空，否则影响悬浮按钮内的功能使用");
                    } else {
                        // 判断参数的完整性
                        if(TextUtils.isEmpty(efunPlatformEntity.getUserId())
                                || TextUtils.isEmpty(efunPlatformEntity.getServerCode())
                                || TextUtils.isEmpty(efunPlatformEntity.getRoleId())) {
                            model.setResult("ERROR");
                            model.setResultInfo("显示平台悬浮按钮接口的必须角色参数应不为空，否则影响悬浮按钮内的功能使用");
                            model.setRemarkJson(efunPlatformEntity.toString());
                        } else if(TextUtils.isEmpty(efunPlatformEntity.getRoleName())
                                || TextUtils.isEmpty(efunPlatformEntity.getRemark())
                                || TextUtils.isEmpty(efunPlatformEntity.getRoleLevel())) {
                            model.setResult("WARN");
                            model.setResultInfo("显示平台悬浮按钮接口的可选角色参数为空");
                            model.setRemarkJson(efunPlatformEntity.toString());
                        } else {
                            model.setResult("UNKNOWN");
                            model.setRemarkJson(efunPlatformEntity.toString());
                        }
                    }
                }
            }
            LogUtil.report(model);
        }

        if (!mIsIntegratePlatform) {
            return;
        }
        // Unlike customerService, a call from a background thread is not passed on. The activity
        // goes to showMsg instead.
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.showPlatform(activity, efunPlatformEntity);
    }

    @Override
    public void videoService(Activity activity, EfunVideoServiceEntity efunVideoServiceEntity) {
        // No test-mode report is made here, unlike in customerService and showPlatform.
        if (!mIsIntegratePlatform) {
            return;
        }
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.videoService(activity, efunVideoServiceEntity);
    }
}
