/*
 * Builds a login button for a provider type string ("google", "fb", "baha", "mac", "efun_register"
 * or "hms"), and treats any other string as the default style. The type selects a rounded
 * pressed/normal background, an icon, a short or long label and a text color. "google" gets its
 * own layout, with a Glide-loaded icon and text that turns white while pressed. Everything is
 * built once in the constructor through init. A click passes the view and its type to the
 * HomeOnClickListener, if one is set.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.ResUtil;

public class CharacterButton extends RelativeLayout {
    private String type;
    private Context context;
    private HomeOnClickListener listener;
    private boolean isLong;

    /**
     * Same as passing isLong false, which picks the shorter label and 12 dip text.
     */
    public CharacterButton(Context context, String type) {
        this(context, type, false);
    }

    public CharacterButton(Context context, String type, boolean isLong) {
        super(context);
        this.context = context;
        this.type = type;
        this.isLong = isLong;
        // init reads context, type and isLong, so those fields are assigned before it runs.
        init();
    }

    /**
     * Corner radius and stroke widths are fractions of the e_twui4_radius_m dimension. With a
     * radius of 10 px, corners are 4 px, a 0.4 stroke is 4 px, and a 0.2 stroke is 2 px after
     * truncation to int.
     */
    private StateListDrawable getBgDrawable(String type) {
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable normalDrawable = new GradientDrawable();
        GradientDrawable pressdDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(radius * 0.4f);
        pressdDrawable.setCornerRadius(radius * 0.4f);
        switch (type) {
            case "google":
                normalDrawable.setColor(Color.rgb(255, 255, 255));
                normalDrawable.setStroke((int) (radius * 0.4), Color.parseColor("#c6dafb"));
                pressdDrawable.setColor(Color.parseColor("#4285f4"));
                pressdDrawable.setStroke((int) (radius * 0.4), Color.rgb(255, 255, 255));
                break;
            case "fb":
                normalDrawable.setColor(Color.rgb(255,255,255));
                normalDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#4482de"));
                pressdDrawable.setColor(Color.rgb(255,255,255));
                pressdDrawable.setStroke((int) (radius * 0.4), Color.parseColor("#2063c5"));
                break;
            // No stroke is set here, so this style is fill only in both states.
            case "baha":
                normalDrawable.setColor(Color.parseColor("#00c8b8"));
                pressdDrawable.setColor(Color.parseColor("#01b6a8"));
                break;
            case "mac":
                normalDrawable.setColor(Color.rgb(255,255,255));
                normalDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#57a7ee"));
                pressdDrawable.setColor(Color.parseColor("#dae8fc"));
                pressdDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#57a7ee"));
                break;
            case "efun_register":
                normalDrawable.setColor(Color.rgb(255,255,255));
                normalDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#ffbf13"));
                pressdDrawable.setColor(Color.parseColor("#fff2d0"));
                pressdDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#ffbf13"));
                break;
            case "hms":
                normalDrawable.setColor(Color.parseColor("#D3121A"));
                normalDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#D3121A"));
                pressdDrawable.setColor(Color.parseColor("#FF8E8E"));
                pressdDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#FF8E8E"));
                break;
            // Any type not listed above lands here, so an unknown string still gets a complete
            // background.
            default:
                //按钮颜色
                normalDrawable.setColor(Color.parseColor("#fe9307"));
                //按下颜色
                pressdDrawable.setColor(Color.parseColor("#ee7000"));
                break;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set that follows matches every state. In the reverse order
        // the pressed look would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressdDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Any unlisted type gets the default efun icon, in step with the default background and label.
     */
    private int getIconId(String type) {
        switch (type) {
            case "google":
                return R.drawable.e_twui4_home_google_icon;
            case "fb":
                return R.drawable.e_twui4_home_fb_btn;
            case "baha":
                return R.drawable.e_twui4_home_baha_icon;
            case "mac":
                return R.drawable.e_twui4_home_mac_icon;
            case "efun_register":
                return R.drawable.e_twui4_home_register_icon;
            case "hms":
                return R.drawable.e_twui4_home_huawei_icon;
            default:
                return R.drawable.e_twui4_home_efun_icon;
        }
    }

    /**
     * isLong selects the string resource names ending in "_l". Unknown types fall back to the efun
     * label in either form.
     */
    private String getText(String type) {
        if (isLong) {
            switch (type) {
                case "google":
                    return ResUtil.getString(context, "e_twui4_home_google_l");
                case "fb":
                    return ResUtil.getString(context, "e_twui4_home_fb_l");
                case "baha":
                    return ResUtil.getString(context, "e_twui4_home_baha_l");
                case "mac":
                    return ResUtil.getString(context, "e_twui4_home_mac_l");
                case "efun_register":
                    return ResUtil.getString(context, "e_twui4_home_register_l");
                case "hms":
                    return ResUtil.getString(context, "e_twui4_home_hw_l");
                default:
                    return ResUtil.getString(context, "e_twui4_home_efun_l");
            }
        } else {
            switch (type) {
                case "google":
                    return ResUtil.getString(context, "e_twui4_home_google");
                case "fb":
                    return ResUtil.getString(context, "e_twui4_home_fb");
                case "baha":
                    return ResUtil.getString(context, "e_twui4_home_baha");
                case "mac":
                    return ResUtil.getString(context, "e_twui4_home_mac");
                case "efun_register":
                    return ResUtil.getString(context, "e_twui4_home_register");
                case "hms":
                    return ResUtil.getString(context, "e_twui4_home_hw");
                default:
                    return ResUtil.getString(context, "e_twui4_home_efun");
            }
        }

    }

    /**
     * Only the non-google branch of init uses this; the google branch colors its text with a
     * ColorStateList instead.
     */
    private int getTextColor(String type) {
        switch (type) {
            case "google":
                return Color.parseColor("#757575");
            case "fb":
                return Color.parseColor("#4482de");
            case "baha":
                return Color.WHITE;
            case "mac":
                return Color.parseColor("#57a7ee");
            case "efun_register":
                return Color.parseColor("#ffbf13");
            case "hms":
                return Color.WHITE;
            default:
                return Color.WHITE;
        }
    }

    private void init() {
        // The google layout fills the button with a left-aligned row. Every other type gets a
        // wrap-content row centered in the button.
        if ("google".equals(type)) {
            this.setBackground(getBgDrawable(type));

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(linearLayout, layoutParams);

            //icon
            int padding = (int) getContext().getResources().getDimension(R.dimen.e_twui4_home_google_padding);
            ImageView iv = new ImageView(getContext());
            Glide.with(getContext()).load(R.drawable.e_twui4_home_google_icon).into(iv);
            // The icon and margins scale with the e_twui4_home_google_padding dimension. With 4 px
            // padding, the icon is 44 px square with a 6 px left margin, and the gap before the
            // text is 4 px, or 16 px in the long form.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(11 * padding, 11 * padding);
            params.leftMargin = (int) (1.5 * padding);
            linearLayout.addView(iv, params);

            //text
            TextView textView = new TextView(getContext());
            textView.setText(getText(type));
            textView.setAllCaps(false);
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The rows here must line up with the colors array below. Pressed comes first, and the
            // empty set, which matches every state, comes last, so pressed text gets the first
            // color and all other states the second.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},//按下
                    new int[]{}//正常
            };
            // 必须与states相对应
            int[] colors = new int[]{Color.WHITE, Color.parseColor("#757575")};
            ColorStateList textColor = new ColorStateList(states, colors);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLong ? 15 : 12);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = isLong ? padding * 4 : padding;
            linearLayout.addView(textView, textParams);
        } else {
            setBackground(getBgDrawable(type));
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            //添加图片
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(getIconId(type));
            // The icon is a square half the height of the e_twui4_home_btn_height dimension. Its 6
            // px side margins are raw pixels, not dip.
            int iconSize = (int) (getResources().getDimension(R.dimen.e_twui4_home_btn_height) * 0.5);
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            imageViewParams.gravity = Gravity.CENTER_VERTICAL;
            imageViewParams.setMargins(6, 0, 6, 0);
            linearLayout.addView(imageView, imageViewParams);
            //添加文字
            TextView textView = new TextView(context);
            textView.setAllCaps(false);
            textView.setText(getText(type));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getTextColor(type));
            textView.setPadding(0, 0, 0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLong ? 15 : 12);

            // The label fills the row, which wraps its content and is centered in the button, so
            // the icon and text stay together in the middle.
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            textViewParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(textView, textViewParams);

            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_IN_PARENT);
            this.addView(linearLayout, layoutParams);
        }
        // Passing the type string lets one listener serve several buttons. Clicks made while no
        // listener is set are ignored.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v, type);
            }
        });
    }

    @Override
    public void setBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    /**
     * The listener can be set at any time after construction, because the click handler reads the
     * field only when a click happens.
     */
    public void setHomeOnClickListener(HomeOnClickListener listener) {
        this.listener = listener;
    }
}
