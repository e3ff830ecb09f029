/*
 * Builds a login-provider button as a RelativeLayout that creates its own icon and label child
 * views. A type string fixed at construction selects the background colors, icon, label and text
 * color. The recognised types are "efun", "fb", "google", "baha", "efun_register" and "mac", and
 * any other type is styled like "efun". isLong picks the long label resources and 15dip text
 * instead of 12dip. A click passes the view and the type to the HomeOnClickListener, if one has
 * been set.
 */
package com.talnora.tc.widget;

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
import com.talnora.tc.R;
import com.talnora.tc.modules.home.HomeOnClickListener;
import com.talnora.tc.util.ResourceUtil;

public class CharacterButton extends RelativeLayout {
    private Context context;
    /**
     * Selects the styling in every helper and is also passed to the listener on each click.
     */
    private String type;
    private boolean isLong;
    /**
     * Null until setHomeOnClickListener is called; clicks made before then are ignored.
     */
    private HomeOnClickListener listener;

    public CharacterButton(Context context, String type) {
        this(context, type, false);
    }

    public CharacterButton(Context context, String type, boolean isLong) {
        super(context);
        this.context = context;
        this.type = type;
        this.isLong = isLong;
        // init runs only after the fields are assigned, because getText reads isLong and context.
        init();
    }

    /**
     * Corner radius is 0.4 of e_twui4_radius_m, and stroke widths are 0.2 or 0.4 of it, truncated
     * to int. For example, a 10px dimension gives a 4px radius and a 2px or 4px stroke.
     */
    private StateListDrawable getBgDrawable(String type) {
        float corner = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable backgroundNormal = new GradientDrawable();
        GradientDrawable backgroundPressed = new GradientDrawable();
        backgroundNormal.setCornerRadius(corner * 0.4f);
        backgroundPressed.setCornerRadius(corner * 0.4f);
        // default shares the "efun" branch, so an unrecognised type gets the efun colors; a null
        // type throws NullPointerException, because Java's switch on a String throws on null.
        switch (type) {
            default:
            case "efun":
                backgroundNormal.setColor(Color.parseColor("#fe9307"));
                backgroundPressed.setColor(Color.parseColor("#ee7000"));
                break;
            case "fb":
                backgroundNormal.setColor(Color.WHITE);
                backgroundNormal.setStroke((int) (corner * 0.2), Color.parseColor("#4482de"));
                backgroundPressed.setColor(Color.WHITE);
                backgroundPressed.setStroke((int) (corner * 0.4), Color.parseColor("#2063c5"));
                break;
            case "google":
                backgroundNormal.setColor(Color.WHITE);
                backgroundNormal.setStroke((int) (corner * 0.4), Color.parseColor("#c6dafb"));
                backgroundPressed.setColor(Color.parseColor("#4285f4"));
                backgroundPressed.setStroke((int) (corner * 0.4), Color.WHITE);
                break;
            case "baha":
                backgroundNormal.setColor(Color.parseColor("#00c8b8"));
                backgroundPressed.setColor(Color.parseColor("#01b6a8"));
                break;
            case "efun_register":
                backgroundNormal.setColor(Color.WHITE);
                backgroundNormal.setStroke((int) (corner * 0.2), Color.parseColor("#ffbf13"));
                backgroundPressed.setColor(Color.parseColor("#fff2d0"));
                backgroundPressed.setStroke((int) (corner * 0.2), Color.parseColor("#ffbf13"));
                break;
            case "mac":
                backgroundNormal.setColor(Color.WHITE);
                backgroundNormal.setStroke((int) (corner * 0.2), Color.parseColor("#57a7ee"));
                backgroundPressed.setColor(Color.parseColor("#dae8fc"));
                backgroundPressed.setStroke((int) (corner * 0.2), Color.parseColor("#57a7ee"));
                break;
        }
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added before the empty state set, which matches every state; a
        // StateListDrawable uses the first entry that matches.
        drawable.addState(new int[]{android.R.attr.state_pressed}, backgroundPressed);
        drawable.addState(new int[]{}, backgroundNormal);
        return drawable;
    }

    /**
     * In init, this is used only by the non-google branch, because the google icon is loaded
     * separately through Glide.
     */
    private int getIconId(String type) {
        switch (type) {
            default:
            case "efun":
                return R.drawable.e_twui4_home_efun_icon;
            case "google":
                return R.drawable.e_twui4_home_google_icon;
            case "fb":
                return R.drawable.e_twui4_home_fb_btn;
            case "mac":
                return R.drawable.e_twui4_home_mac_icon;
            case "baha":
                return R.drawable.e_twui4_home_baha_icon;
            case "efun_register":
                return R.drawable.e_twui4_home_register_icon;
        }
    }

    /**
     * Each switch returns on every path, including default, so both the long and short branches
     * always yield a string.
     */
    private String getText(String type) {
        if (isLong)
            switch (type) {
                default:
                case "efun":
                    return ResourceUtil.getString(context, "e_twui4_home_efun_l");
                case "google":
                    return ResourceUtil.getString(context, "e_twui4_home_google_l");
                case "fb":
                    return ResourceUtil.getString(context, "e_twui4_home_fb_l");
                case "mac":
                    return ResourceUtil.getString(context, "e_twui4_home_mac_l");
                case "baha":
                    return ResourceUtil.getString(context, "e_twui4_home_baha_l");
                case "efun_register":
                    return ResourceUtil.getString(context, "e_twui4_home_register_l");
            }
        else
            switch (type) {
                default:
                case "efun":
                    return ResourceUtil.getString(context, "e_twui4_home_efun");
                case "google":
                    return ResourceUtil.getString(context, "e_twui4_home_google");
                case "fb":
                    return ResourceUtil.getString(context, "e_twui4_home_fb");
                case "mac":
                    return ResourceUtil.getString(context, "e_twui4_home_mac");
                case "baha":
                    return ResourceUtil.getString(context, "e_twui4_home_baha");
                case "efun_register":
                    return ResourceUtil.getString(context, "e_twui4_home_register");
            }
    }

    /**
     * Unknown types return white, the same as "efun". The google branch in init does not call
     * this; it builds its own color list around the same #757575 grey.
     */
    private int getTextColor(String type) {
        switch (type) {
            case "google":
                return Color.parseColor("#757575");
            case "fb":
                return Color.parseColor("#4482de");
            case "efun":
                return Color.WHITE;
            case "mac":
                return Color.parseColor("#57a7ee");
            case "baha":
                return Color.WHITE;
            case "efun_register":
                return Color.parseColor("#ffbf13");
            default:
                return Color.WHITE;
        }
    }

    private void init() {
        // The google button lays its content out left-aligned across the full width, while the
        // other types center a content-wrapped icon and label.
        if ("google".equals(type)) {
            setBackground(getBgDrawable(type));
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // Sizes are multiples of this dimension. For example, a unit of 4px gives a 44px icon
            // with a 6px left margin, and a text margin of 16px when long or 4px when short.
            int unit = (int) getContext().getResources().getDimension(R.dimen.e_twui4_home_google_padding);
            ImageView imageView = new ImageView(getContext());
            Glide.with(getContext()).load(R.drawable.e_twui4_home_google_icon).into(imageView);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(unit * 11, unit * 11);
            imageParams.leftMargin = (int) (unit * 1.5);
            linearLayout.addView(imageView, imageParams);

            TextView textView = new TextView(getContext());
            textView.setText(getText(type));
            textView.setAllCaps(false);
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The text turns white while pressed, against the blue pressed background, and is grey
            // otherwise; the pressed entry comes first for the same first-match reason as the
            // backgrounds.
            ColorStateList textColor = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{Color.WHITE, Color.parseColor("#757575")});
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLong ? 15 : 12);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            textParams.leftMargin = isLong ? unit * 4 : unit;
            linearLayout.addView(textView, textParams);
        } else {
            setBackground(getBgDrawable(type));
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(getIconId(type));
            // The logo is half the button-height dimension, truncated; for example, 40px gives
            // 20px.
            int logoSize = (int) (getResources().getDimension(R.dimen.e_twui4_home_btn_height) * 0.5);
            final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(logoSize, logoSize);
            imageParams.gravity = Gravity.CENTER_VERTICAL;
            // These margins are raw pixels, not density-scaled values.
            imageParams.setMargins(6, 0, 6, 0);
            linearLayout.addView(imageView, imageParams);

            TextView textView = new TextView(context);
            textView.setAllCaps(false);
            textView.setText(getText(type));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getTextColor(type));
            textView.setPadding(0, 0, 0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLong ? 15 : 12);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(textView, textParams);

            // The row wraps its content and is centered by CENTER_IN_PARENT, so the icon and label
            // stay centered as one group.
            LayoutParams linearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            linearParams.addRule(CENTER_IN_PARENT);
            addView(linearLayout, linearParams);
        }

        // listener is read at click time, so it can be set after construction.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, type);
                }
            }
        });
    }

    /**
     * The calls in init go through here, using setBackground on API 16 and above and
     * setBackgroundDrawable below that.
     */
    @Override
    public void setBackground(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            super.setBackground(drawable);
        else
            super.setBackgroundDrawable(drawable);
    }

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        this.listener = listener;
    }
}
