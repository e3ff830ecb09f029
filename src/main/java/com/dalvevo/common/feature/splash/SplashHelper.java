/*
 * A lazily created singleton holds the splash configuration and the overlay FrameLayout that the
 * image and video managers draw into. The configuration comes from initSplash when the caller
 * supplies an entity. Otherwise checkActStartType reads it from three keys through
 * UiHelper.getValue and turns them into a class, a SplashType and an AnimType. checkActStartType
 * also raises the flag that ImgManager and VideoManager read through isActType, then startSpalsh
 * sets the transitions and calls startSplash. startSplash builds a full-screen overlay, hands it
 * to VideoManager for VIDEO or ImgManager otherwise, and adds it over the activity's content. When
 * a manager reports the end, the splash activity launches the configured class, finishes itself
 * and reports an APM event.
 */
package com.dalvevo.common.feature.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalvevo.common.apm.ApmApi;
import com.dalvevo.common.feature.splash.contract.SplashCallBack;
import com.dalvevo.common.feature.splash.manager.ImgManager;
import com.dalvevo.common.feature.splash.manager.VideoManager;
import com.dalvevo.common.feature.splash.manager.bean.SplashEntity;
import com.dalvevo.common.feature.splash.manager.util.AnimType;
import com.dalvevo.common.feature.splash.manager.util.SplashType;
import com.dalvevo.common.feature.splash.manager.util.UiHelper;
import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.bean.ApmLogBean;

/**
 * 开屏辅助类
 *
 * 1、显示全屏背景
 */

public class SplashHelper {
    /**
     * 开屏Activity的值
     */
    private static final String actKey = "com.dalvevo.splash";
    /**
     * 开屏类型
     */
    private static final String splashKey = "com.dalvevo.splash_type";
    /**
     * 开屏动画
     */
    private static final String animKey = "com.dalvevo.splash_anim";
    private static final String toast = "请确认是否已按流程接入开屏！";

    /**
     * 开屏布局
     */
    private FrameLayout frameLayout;

    private static SplashHelper splashHelper;
    private SplashEntity splashEntity;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. The
     * second null check runs under the class lock.
     */
    public static SplashHelper getInstance() {
        if (splashHelper == null) {
            synchronized (SplashHelper.class) {
                if (splashHelper == null) {
                    splashHelper = new SplashHelper();
                }
            }
        }
        return splashHelper;
    }

    private void startSpalsh(final Activity activity, final SplashEntity entity) {
        if (activity == null) return;
        if (entity == null) return;

        // The AnimType constant's name in lower case is the prefix for two anim resources. For
        // example, a constant SLIDE would look up slide_in and slide_out.
        String animType = entity.getAnimType().toString().toLowerCase();
        final int fakeAnim = UiHelper.getIdentifier(activity, "fake_anim", "anim");
        final int enterAnim = UiHelper.getIdentifier(activity, animType + "_in", "anim");
        final int exitAnim = UiHelper.getIdentifier(activity, animType + "_out", "anim");
        // Entering uses the type's _in animation, paired with fake_anim for the outgoing side.
        activity.overridePendingTransition(enterAnim, fakeAnim);
        startSplash(activity, entity, new SplashCallBack() {
            @Override
            public void onStartSplash() {
            }

            @Override
            public void onEndSplash() {
                // This runs only when a manager calls onEndSplash. The configured class is started
                // before the splash activity finishes, and exitAnim then plays for the leaving
                // splash with no enter animation.
                Intent intent = new Intent(activity, entity.getGameClass());
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, exitAnim);
                SplashHelper.getInstance().reportApm(activity, "endSplash");
            }
        });
    }

    public void checkActStartType(final Activity activity) {
        // Set before the null check, so isActType is true whenever this method was called, even
        // with a null activity.
        isActType = true;
        if (activity == null) return;
        try {
            // The three keys are read only when initSplash has not run. A name that does not
            // resolve makes Class.forName or valueOf throw, which lands in the catch below with a
            // toast and an APM report.
            if (!isInitType) {
                splashEntity = new SplashEntity();
                splashEntity.setGameClass(Class.forName(UiHelper.getValue(activity, actKey)));
                splashEntity.setSplashType(SplashType.valueOf(UiHelper.getValue(activity, splashKey)));
                splashEntity.setAnimType(AnimType.valueOf(UiHelper.getValue(activity, animKey)));
            }
            // This mainly guards the initSplash path, where the caller's entity may carry no
            // class.
            if (splashEntity.getGameClass() == null) {
                Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
                return;
            }
            startSpalsh(activity, splashEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
            getInstance().reportApm(activity, "startSplashException");
        }
    }

    /**
     * Must run before checkActStartType for this entity to be used. The isInitType flag makes that
     * method skip reading the keys.
     */
    public void initSplash(SplashEntity splashEntity) {
        this.splashEntity = splashEntity;
        isInitType = true;
    }

    private boolean isInitType;
    private boolean isActType;

    public boolean isActType() {
        return isActType;
    }

    /**
     * Clears the overlay's children, hides it and drops the reference, so a second call does
     * nothing.
     */
    public void removAllViews() {
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout.setVisibility(View.GONE);
            frameLayout = null;
        }
    }

    /**
     * 开屏埋点
     */
    public void reportApm(Activity activity, String fun){
        // Each call sends one event row with count 1, tagged by platform, region and the given
        // function name.
        ApmLogBean bean = new ApmLogBean();
        bean.setTb("t_perform_system");
        bean.addTag("plat", "android");
        bean.addTag("area", ApmApi.getUniRegion(activity));
        bean.addTag("fun", fun);
        bean.addField("cnt", 1);
        ApmApi.reportApmData(activity, bean, ApmHelper.ApmLogType.Event, null);
    }

    /**
     * 启动开屏
     *
     * @param activity 传入当前context
     * @param entity   开屏配置（类型与动画）
     * @param back     开屏回调
     */
    public void startSplash(Activity activity, SplashEntity entity, SplashCallBack back) {
        if (activity == null) return;
        if (entity == null) return;
        if (back == null) return;

        // Each call builds a new overlay and replaces the stored reference. removAllViews acts
        // only on the latest one.
        frameLayout = new FrameLayout(activity);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Any splash type other than VIDEO falls through to the image path.
        switch (entity.getSplashType()) {
            //启动视频开屏
            case VIDEO:
                new VideoManager(activity, frameLayout, back).initView(entity.getAnimType());
                break;
            default:
                new ImgManager(activity, frameLayout, back).initImg(entity.getAnimType());
                break;

        }
        // Added after the manager has put its child view into the overlay, so the overlay appears
        // with its content already inside.
        activity.addContentView(frameLayout, frameParams);

    }


}
