/*
 * Sets up a button with white text and no padding on a rounded yellow background that turns a
 * lighter yellow while pressed. Making it unclickable swaps in a flat grey background of the same
 * radius. Making it clickable again restores the yellow pressed and normal states.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.talnora.tc.R;

public class ConfirmButton extends Button {
    /**
     * A field initializer runs after the superclass constructor and before the rest of each
     * constructor body, so radius is already set when init runs.
     */
    float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);

    private StateListDrawable createStateListDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#ffbf13"));
        drawable.setCornerRadius(radius);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Color.parseColor("#ffcf4d"));
        pressedDrawable.setCornerRadius(radius);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is listed before the catch-all empty state so that it can match at
        // all.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, drawable);
        return stateListDrawable;
    }

    private void init() {
        setTextColor(Color.WHITE);
        setPadding(0, 0, 0, 0);
        setBackground(createStateListDrawable());
        setAllCaps(false);
    }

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

    @Override
    public void setBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            super.setBackground(background);
        else
            setBackgroundDrawable(background);
    }

    @Override
    public void setClickable(boolean clickable) {
        // The super call comes first so the clickable flag is updated before the background
        // changes; each call builds a fresh drawable.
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
