/*
 * Builds one tile of the account-management panel as a RelativeLayout whose look depends on the
 * type string given to the constructor. The constructor stores the type and then runs init. init
 * sets a pressed/normal outline background and centers one of two layouts: a lone text label for
 * logout, or a horizontal icon-plus-label row for every other type. The outline and the text each
 * switch between a pressed color and a normal color, so the tile reacts to touch with no listener
 * code here. Callers attach their own click handling after construction.
 */
package com.talnora.tc.modules.manage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.util.ResourceUtil;

public class ManageButton extends RelativeLayout {
    /**
     * The type constants are compared with equals, so any other string, or null, falls into the
     * icon-row branch of init with no image and no text set.
     */
    public final static String TYPE_BAHA = "type_baha";
    public final static String TYPE_FACEBOOK = "type_facebook";
    public final static String TYPE_OFFICIAL_WEBSITE = "type_official_website";
    public final static String TYPE_LOGOUT = "type_logout";
    public final static String TYPE_BIND = "type_bind";
    public final static String TYPE_CHANGE = "type_change";

    /**
     * Set once in the constructor and read by both drawing methods; nothing changes it afterwards,
     * so a tile cannot switch type after creation.
     */
    private String type;

    public ManageButton(Context context, String type) {
        super(context);
        // Assigned before init because init and createStateListDrawable both branch on it.
        this.type = type;
        init();
    }

    /**
     * Builds a transparent rounded outline in two variants: logout uses its own pair of stroke
     * colors, and all other types share another pair. The stroke width 2 and radius 5 are raw
     * pixels, not dp, so they look thinner on denser screens.
     */
    private StateListDrawable createStateListDrawable() {
        GradientDrawable normalGradientDrawable = new GradientDrawable();
        normalGradientDrawable.setColor(Color.TRANSPARENT);
        if (TYPE_LOGOUT.equals(type)) {
            normalGradientDrawable.setStroke(2, Color.parseColor("#ff9191"));
        } else {
            normalGradientDrawable.setStroke(2, Color.parseColor("#ffbf13"));
        }
        normalGradientDrawable.setCornerRadius(5);

        GradientDrawable pressGradientDrawable = new GradientDrawable();
        pressGradientDrawable.setColor(Color.TRANSPARENT);
        if (TYPE_LOGOUT.equals(type)) {
            pressGradientDrawable.setStroke(2, Color.parseColor("#fa0000"));
        } else {
            pressGradientDrawable.setStroke(2, Color.parseColor("#ffdb15"));
        }
        pressGradientDrawable.setCornerRadius(5);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry goes first because a StateListDrawable uses the first matching entry,
        // and an empty state set matches every state; in the reverse order the pressed outline
        // would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressGradientDrawable);
        stateListDrawable.addState(new int[]{}, normalGradientDrawable);
        return stateListDrawable;
    }

    private void init() {
        this.setBackgroundDrawable(createStateListDrawable());
        // Icon side length in pixels, from a dimension resource; it also sets the gap after the
        // icon, one fifth of it, so 50 px gives a 10 px margin.
        int icon_length = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_icon);
        if (TYPE_LOGOUT.equals(type)) {
            TextView tv = new TextView(getContext());
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_logout"));
            // Same ordering rule as the background: the pressed color comes first, and the empty
            // state set is last as the fallback.
            ColorStateList colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{Color.parseColor("#fa0000"), Color.parseColor("#ff9191")});
            tv.setTextColor(colorStateList);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(tv, lp);
        } else {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setBackgroundColor(Color.TRANSPARENT);
            ImageView iv = new ImageView(getContext());
            TextView tv = new TextView(getContext());
            ColorStateList colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{Color.parseColor("#ffdb15"), Color.parseColor("#ffbf13")});
            tv.setTextColor(colorStateList);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            if (TYPE_BAHA.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_baha_selector);
                tv.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_baha"));
            } else if (TYPE_FACEBOOK.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_facebook_selector);
                tv.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_facebook"));
            } else if (TYPE_OFFICIAL_WEBSITE.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_home_selector);
                tv.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_web"));
            } else if (TYPE_BIND.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_efun_selector);
                tv.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_bind"));
            } else if (TYPE_CHANGE.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_change_selector);
                tv.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_change"));
            }
            // The icon is a fixed square and the label wraps its text; the whole LinearLayout is
            // then centered in the tile.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(icon_length, icon_length);
            iconParams.rightMargin = icon_length / 5;
            ll.addView(iv, iconParams);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.addView(tv, tvParams);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(ll, lp);
        }
    }

}
