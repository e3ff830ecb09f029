/*
 * Builds an outlined, rounded action button whose look depends on the type string given to the
 * constructor, with everything built once in init(). The logout type gets its own stroke and text
 * colors and shows only a centered label. Every other type shows an icon followed by a label in a
 * horizontal row, centered in this RelativeLayout. The outline and the text both use press-state
 * lists, so pressing recolors stroke and label together.
 */
package com.dalvevo.tw.login.widget;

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

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * 线条按钮形式
 */
public class ManageButton extends RelativeLayout {

    public static final String TYPE_BAHA = "type_baha";
    public static final String TYPE_FACEBOOK = "type_facebook";
    public static final String TYPE_OFFICIAL_WEBSITE = "type_official_website";
    public static final String TYPE_BIND = "type_bind";
    public static final String TYPE_CHANGE = "type_change";
    public static final String TYPE_LOGOUT = "type_logout";

    /**
     * Set once in the constructor and read by init() and createStateListDrawable().
     */
    private String type;

    public ManageButton(Context context, String type) {
        super(context);
        // Must be assigned before init(), because both the background and the child views branch
        // on it.
        this.type = type;
        init();
    }

    /**
     * Returns a transparent rounded box with a 2 px outline; only the outline color differs
     * between pressed and default, chosen by whether type is logout. The corner radius of 5 is in
     * pixels, not a dimension resource.
     */
    private StateListDrawable createStateListDrawable() {
        GradientDrawable bgDefault = new GradientDrawable();
        bgDefault.setColor(Color.TRANSPARENT);
        int color;
        if (TYPE_LOGOUT.equals(type)) {
            color = Color.parseColor("#ff9191");
        } else {
            color = Color.parseColor("#ffbf13");
        }
        bgDefault.setStroke(2, color);
        bgDefault.setCornerRadius(5);

        GradientDrawable bgPressed = new GradientDrawable();
        bgPressed.setColor(Color.TRANSPARENT);
        int colorPressed;
        if (TYPE_LOGOUT.equals(type)) {
            colorPressed = Color.parseColor("#fa0000");
        } else {
            colorPressed = Color.parseColor("#ffdb15");
        }
        bgPressed.setStroke(2, colorPressed);
        bgPressed.setCornerRadius(5);

        StateListDrawable bg = new StateListDrawable();
        // The pressed entry precedes the empty catch-all state so it can match first.
        bg.addState(new int[] { android.R.attr.state_pressed }, bgPressed);
        bg.addState(new int[] {}, bgDefault);

        return bg;
    }

    private void init() {
        setBackgroundDrawable(createStateListDrawable());

        Context ctx = getContext();
        // Icon side in pixels, truncated from the dimension value; it also sets the icon-to-label
        // gap below.
        int imageWH = (int) ctx.getResources().getDimension(R.dimen.e_twui4_manage_item_icon);

        if (TYPE_LOGOUT.equals(type)) {

            TextView tv = new TextView(getContext());
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setText(ResUtil.getString(getContext(), "e_twui4_manage_logout"));
            // The first matching state wins: the text takes the pressed color while touched and
            // the default color otherwise.
            ColorStateList csl = new ColorStateList(
                    new int[][] {
                            new int[] { android.R.attr.state_pressed },
                            new int[] {},
                    },
                    new int[] {
                            Color.parseColor("#fa0000"),
                            Color.parseColor("#ff9191"),
                    }
            );
            tv.setTextColor(csl);
            // 15 dp, so the text scales with screen density rather than with the user's font-size
            // setting.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rl.addRule(CENTER_IN_PARENT);
            addView(tv, rl);

        } else {

            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setBackgroundColor(Color.TRANSPARENT);

            ImageView iv = new ImageView(getContext());
            TextView tv = new TextView(getContext());
            ColorStateList csl = new ColorStateList(
                    new int[][] {
                            new int[] { android.R.attr.state_pressed },
                            new int[] {},
                    },
                    new int[] {
                            Color.parseColor("#ffdb15"),
                            Color.parseColor("#ffbf13"),
                    }
            );
            tv.setTextColor(csl);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            // A type matching none of these constants leaves the icon empty and the text blank,
            // but the row is still added.
            if (TYPE_BAHA.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_baha_selector);
                tv.setText(ResUtil.getString(getContext(), "e_twui4_manage_baha"));
            } else if (TYPE_FACEBOOK.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_facebook_selector);
                tv.setText(ResUtil.getString(getContext(), "e_twui4_manage_facebook"));
            } else if (TYPE_OFFICIAL_WEBSITE.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_home_selector);
                tv.setText(ResUtil.getString(getContext(), "e_twui4_manage_web"));
            } else if (TYPE_BIND.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_efun_selector);
                tv.setText(ResUtil.getString(getContext(), "e_twui4_manage_bind"));

            } else if (TYPE_CHANGE.equals(type)) {
                iv.setImageResource(R.drawable.e_twui4_manage_change_selector);
                tv.setText(ResUtil.getString(getContext(), "e_twui4_manage_change"));
            }
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(imageWH, imageWH);
            // The gap is one fifth of the icon size; for example, a 40 px icon leaves 8 px before
            // the label.
            lp2.rightMargin = imageWH / 5;
            ll.addView(iv, lp2);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            ll.addView(tv, lp3);

            // The row wraps its content and is centered, so the outline around it can be wider
            // than the icon plus the label.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(ll, lp);
        }
    }
}
