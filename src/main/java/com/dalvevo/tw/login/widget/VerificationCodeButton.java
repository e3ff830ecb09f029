/*
 * Runs a 30-second cooldown on a button. setClickedTime compares the given click time with the
 * current wall-clock time, then either re-enables the button or disables it and counts the
 * remaining seconds down in its text. setClickable sets both the text and the flat background for
 * each state. The timer is cancelled on detach and rebuilt from the stored click time on reattach,
 * so the countdown resumes from the real elapsed time.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

public class VerificationCodeButton extends Button {

    private static final Long MIN_INTERVAL = 30 * 1000L;

    private CountDownTimer countDownTimer;

    /**
     * Kept so that onAttachedToWindow can restart the countdown; expected in
     * System.currentTimeMillis() milliseconds.
     */
    private Long lastClickedTime;

    public VerificationCodeButton(Context context) {
        super(context);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null timer here means a countdown was running at detach, since
        // onDetachedFromWindow cancels it without clearing the field.
        if (countDownTimer != null) {
            setClickedTime(lastClickedTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 兼容 api 小于 16
            super.setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);

        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);

        if (clickable) {
            setText(ResUtil.getString(getContext(), "e_twui4_verify_fetch"));
            setAllCaps(false);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#01d1c1"));
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        } else {

            // A placeholder until the timer's first tick, which CountDownTimer delivers right
            // after start().
            setText(" s");

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#bfbfbf"));
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }

    }

    public void setClickedTime(Long clickedTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        lastClickedTime = clickedTime;
        // Example: a click 12,500 ms ago gives a 17,500 ms timer whose first tick shows 17 s. At
        // exactly 30,000 ms the else branch still runs, with a zero-length timer.
        long interval = System.currentTimeMillis() - clickedTime;
        if (interval > MIN_INTERVAL) {
            setClickable(true);
        } else {
            setClickable(false);
            countDownTimer = new CountDownTimer(MIN_INTERVAL - interval, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setText(millisUntilFinished / 1000 + " s");
                }

                @Override
                public void onFinish() {
                    // Cleared before setClickable so that a later reattach does not restart a
                    // finished countdown.
                    countDownTimer = null;
                    setClickable(true);
                }
            };
            countDownTimer.start();
        }
    }
}
