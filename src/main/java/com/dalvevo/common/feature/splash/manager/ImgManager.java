/*
 * Shows one drawable full-screen inside the overlay given by SplashHelper and tells SplashCallBack
 * when the splash ends. SplashHelper.isActType chooses between two paths. When checkActStartType
 * has run, the image shows at once and a four-second CountDownTimer calls onEndSplash. Otherwise
 * AnimManager animates the image: it becomes visible and onStartSplash fires when the animation
 * starts, and the overlay is cleared before onEndSplash when it ends. Any exception during setup
 * ends the splash at once and reports endSplashException.
 */
package com.dalvevo.common.feature.splash.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvevo.common.feature.splash.SplashHelper;
import com.dalvevo.common.feature.splash.contract.AnimCallBack;
import com.dalvevo.common.feature.splash.contract.SplashCallBack;
import com.dalvevo.common.feature.splash.manager.util.AnimType;
import com.dalvevo.common.feature.splash.manager.util.UiHelper;

public class ImgManager {
    private Activity activity;
    private FrameLayout frameLayout;
    private SplashCallBack callBack;
    public ImgManager(Activity activity, FrameLayout frameLayout, SplashCallBack callBack){
        this.activity = activity;
        this.frameLayout = frameLayout;
        this.callBack = callBack;
    }

    /**
     * 初始化图片
     *
     */
    public void initImg(AnimType animType) {
        try {
            final ImageView imgSplash = new ImageView(activity);
            imgSplash.setBackgroundColor(Color.TRANSPARENT);
            // The drawable's name comes from UiHelper.getResName with key "img", then is resolved
            // to an id of type drawable.
            String img = UiHelper.getResName(activity, "img");
            imgSplash.setImageResource(UiHelper.getIdentifier(activity, img, "drawable"));
            // The image starts hidden, so in the animated path it appears only when onStartAnim
            // makes it visible.
            imgSplash.setVisibility(View.GONE);
            imgSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.addView(imgSplash, imgParams);
            if (SplashHelper.getInstance().isActType()){
                imgSplash.setVisibility(View.VISIBLE);

                // Counts 4000 ms in 1000 ms steps. onTick does nothing, so the only effect is
                // onFinish firing about four seconds after start.
                downTimer = new CountDownTimer(4000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        callBack.onEndSplash();
                        // The timer reference is dropped after the end callback, so the finished
                        // timer is not kept.
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                    }
                };
                downTimer.start();
            }else{
                // Here onStartSplash and onEndSplash are both driven by the animation callbacks,
                // not by a timer.
                new AnimManager(activity, animType).imgAnim(imgSplash, new AnimCallBack() {
                    @Override
                    public void onStartAnim() {
                        imgSplash.setVisibility(View.VISIBLE);
                        callBack.onStartSplash();
                    }

                    @Override
                    public void onEndAnim() {
                        SplashHelper.getInstance().removAllViews();
                        callBack.onEndSplash();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            // onEndSplash runs before the report, so a failed setup still moves on to the next
            // screen.
            callBack.onEndSplash();
            SplashHelper.getInstance().reportApm(activity, "endSplashException");
        }
    }
    /**
     * Set only on the activity-started path, and cleared once the countdown finishes.
     */
    private CountDownTimer downTimer;

}
