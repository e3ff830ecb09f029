package com.dalvevo.common.feature.splash.manager;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dalvevo.common.feature.splash.contract.AnimCallBack;
import com.dalvevo.common.feature.splash.manager.util.AnimType;
import com.dalvevo.common.feature.splash.manager.util.UiHelper;

/**
 * 开屏动画。Plays the anim resources named after the AnimType: "fade" plays fade_in, then
 * fade_out.
 */
public class AnimManager {

    /**
     * How long the image stays between its enter and exit animations.
     */
    private static final long IMG_SHOW_TIME = 2000;

    private final Activity activity;
    private final String prefix;

    public AnimManager(Activity activity, AnimType animType) {
        this.activity = activity;
        this.prefix = String.valueOf(animType).toLowerCase();
    }

    /**
     * The image enters (onStartAnim as it starts), stays, then leaves (onEndAnim once it is out).
     * A missing anim resource throws Resources.NotFoundException.
     */
    public void imgAnim(final ImageView imageView, final AnimCallBack callBack) {
        final Animation exit = load(false);
        exit.setFillAfter(true);
        exit.setAnimationListener(new Listener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                callBack.onEndAnim();
            }
        });
        Animation enter = load(true);
        enter.setAnimationListener(new Listener() {
            @Override
            public void onAnimationStart(Animation animation) {
                callBack.onStartAnim();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.startAnimation(exit);
                    }
                }, IMG_SHOW_TIME);
            }
        });
        imageView.startAnimation(enter);
    }

    /**
     * Plays the enter or the exit animation on the video's view.
     */
    public void videoAnim(View surfaceView, boolean enter, final AnimCallBack callBack) {
        Animation animation = load(enter);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Listener() {
            @Override
            public void onAnimationStart(Animation animation) {
                callBack.onStartAnim();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callBack.onEndAnim();
            }
        });
        surfaceView.startAnimation(animation);
    }

    private Animation load(boolean enter) {
        return AnimationUtils.loadAnimation(activity,
                UiHelper.getIdentifier(activity, prefix + (enter ? "_in" : "_out"), "anim"));
    }

    /**
     * An AnimationListener whose callbacks do nothing unless overridden.
     */
    private static class Listener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
