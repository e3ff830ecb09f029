/*
 * Styles a Button with a rounded fill that changes while pressed, white text and no padding,
 * applied in each constructor through init(). setClickable swaps that background for a flat
 * rounded one when disabled and rebuilds the pressed/default pair when re-enabled. Every
 * background change goes through the setBackground override, which picks the call by platform
 * level.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalvevo.tw.R;

public class ConfirmButton extends Button {

    /**
     * Field initializers run after the super constructor returns and before init(), so the radius
     * is ready when init() builds the first background.
     */
    float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);

    public ConfirmButton(Context context) {
        super(context);
        init();
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private StateListDrawable createStateListDrawable() {
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Color.parseColor("#ffbf13"));
        gdDefault.setCornerRadius(radius);
        GradientDrawable gdPressed = new GradientDrawable();
        gdPressed.setColor(Color.parseColor("#ffcf4d"));
        gdPressed.setCornerRadius(radius);
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match; the pressed entry must come
        // before the empty set, which matches every state and would otherwise hide it.
        bg.addState(new int[] { android.R.attr.state_pressed }, gdPressed);
        bg.addState(new int[] {}, gdDefault);
        return bg;
    }

    private void init() {
        setTextColor(Color.WHITE);
        setPadding(0, 0, 0, 0);
        setBackground(createStateListDrawable());
        setAllCaps(false);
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

        if (clickable) {
            setBackground(createStateListDrawable());
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#bfbfbf"));
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }
    }

}
