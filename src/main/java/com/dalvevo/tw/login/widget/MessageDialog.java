/*
 * Builds a modal two-button message dialog entirely in code. A full-screen transparent root holds
 * a centered white rounded card whose size comes from dimension resources, split into a content
 * area on top and a row of two equal buttons below. Callers fill the content with setMessage or
 * setMessageView and set each button's text, click listener and colors through the setters, or
 * take the Button objects from the getters. Every view is built in the constructor, so all methods
 * can be called before show().
 */
package com.dalvevo.tw.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.tw.R;

/**
 * 消息弹窗，有 左右两个按钮
 */
public class MessageDialog extends Dialog {

    /**
     * Created once in init() and kept so the setters and getters can reach them after
     * construction.
     */
    private Button mLeftBtn;
    private Button mRightBtn;
    private RelativeLayout mContentLayout;

    public MessageDialog(Context context) {
        super(context, android.R.style.Theme_Holo_NoActionBar_Overscan);
        init();
    }

    private void init() {
        // Taps outside the card do not close the dialog.
        setCanceledOnTouchOutside(false);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        // Must run before setContentView below, since a Window rejects requestFeature once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //overlays dialog
        Context ctx = getContext();
        RelativeLayout dimmedLayout = new RelativeLayout(ctx);
        dimmedLayout.setBackgroundColor(Color.TRANSPARENT);
        // The root fills the window and only serves to center the card inside it.
        setContentView(dimmedLayout);

        //holds dialog
        ctx = getContext();
        LinearLayout dialogLayout = new LinearLayout(ctx);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_l);
        GradientDrawable gdBG = new GradientDrawable();
        gdBG.setColor(Color.WHITE);
        gdBG.setCornerRadius(radius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 兼容 api 小于 16
            dialogLayout.setBackground(gdBG);
        } else {
            dialogLayout.setBackgroundDrawable(gdBG);
        }

        // Both sizes are truncated to whole pixels, and the card gets exactly this fixed size
        // whatever the message length.
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_width);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        dimmedLayout.addView(dialogLayout, rl);

        //message layout
        ctx = getContext();
        mContentLayout = new RelativeLayout(ctx);
        mContentLayout.setBackgroundColor(Color.TRANSPARENT);
        // Content takes 70% and buttons 30% of the card height, each truncated: with height 201,
        // the content is 140 and the buttons 60, leaving one pixel unused.
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(width, (int) (height * 0.7));
        dialogLayout.addView(mContentLayout, tlp);

        //holds buttons
        ctx = getContext();
        LinearLayout detailLayout = new LinearLayout(ctx);
        detailLayout.setOrientation(LinearLayout.HORIZONTAL);
        detailLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(width, (int) (height * 0.3));
        dialogLayout.addView(detailLayout, dlp);

        //left button
        ctx = getContext();
        mLeftBtn = new Button(ctx);
        setButtonStyle(mLeftBtn);

        GradientDrawable gdDefault = new GradientDrawable();
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom-left corner is rounded, matching the card's bottom-left corner.
        gdDefault.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, radius, radius });
        gdDefault.setColor(Color.parseColor("#00d2c1"));

        GradientDrawable gdPressed = new GradientDrawable();
        gdPressed.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, radius, radius });
        gdPressed.setColor(Color.parseColor("#00b9aa"));

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed }, gdPressed);
        bg.addState(new int[] {}, gdDefault);
        mLeftBtn.setBackground(bg);

        //right button
        ctx = getContext();
        mRightBtn = new Button(ctx);
        setButtonStyle(mRightBtn);

        GradientDrawable nbgDefault = new GradientDrawable();
        // Only the third pair is set, which rounds the bottom-right corner to match the card.
        nbgDefault.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, 0, 0 });
        nbgDefault.setColor(Color.parseColor("#57a7ee"));

        GradientDrawable nbgPressed = new GradientDrawable();
        nbgPressed.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, 0, 0 });
        nbgPressed.setColor(Color.parseColor("#3991de"));

        StateListDrawable nbg = new StateListDrawable();
        nbg.addState(new int[] { android.R.attr.state_pressed }, nbgPressed);
        nbg.addState(new int[] {}, nbgDefault);
        mRightBtn.setBackground(nbg);

        // Width MATCH_PARENT with weight 1 on both buttons splits the row evenly; the 2 px margins
        // on the inner sides leave a 4 px gap between them.
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        blp.rightMargin = 2;
        detailLayout.addView(mLeftBtn, blp);
        LinearLayout.LayoutParams blp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        blp2.leftMargin = 2;
        detailLayout.addView(mRightBtn, blp2);
    }

    /**
     * Shared text styling for both buttons; the backgrounds are set separately because their
     * rounded corners differ.
     */
    private void setButtonStyle(Button btn) {
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(0, 0, 0, 0);
    }

    /**
     * Exposes the button for styling the setters do not cover, such as enabling or disabling it.
     */
    public Button getLeftButton() {
        return mLeftBtn;
    }

    public Button getRightButton() {
        return mRightBtn;
    }

    /**
     * Replaces any earlier title and listener; a null listener removes the click handler.
     */
    public void setLeftButton(String title, View.OnClickListener listener) {
        if (mLeftBtn != null) {
            mLeftBtn.setText(title);
            mLeftBtn.setOnClickListener(listener);
        }
    }

    /**
     * Rebuilds the left background with the same bottom-left rounding as init(). Both strings go
     * through Color.parseColor, which throws IllegalArgumentException for an unknown color format;
     * it accepts forms such as #RRGGBB or #AARRGGBB.
     */
    public void setLeftButtonBackgroundColor(String normalColor, String pressedColor) {
        float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_l);

        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, radius, radius });
        gdDefault.setColor(Color.parseColor(normalColor));

        GradientDrawable gdPressed = new GradientDrawable();
        gdPressed.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, radius, radius });
        gdPressed.setColor(Color.parseColor(pressedColor));

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed }, gdPressed);
        bg.addState(new int[] {}, gdDefault);
        mLeftBtn.setBackground(bg);
    }

    /**
     * Replaces whatever the content area held, including a view from setMessageView, with a single
     * centered 12 dp text view. The view is inset 10 px from each side so long text wraps before
     * the card edges.
     */
    public void setMessage(String message) {
        if (mContentLayout != null) {
            mContentLayout.removeAllViews();

            TextView tv = new TextView(getContext());
            tv.setText(message);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#4c4c4c"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.leftMargin = 10;
            rl.rightMargin = 10;
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);

            mContentLayout.addView(tv, rl);
        }
    }

    /**
     * Performs the same replacement as setMessage but with a view the caller supplies, centered
     * and wrapping its content, with no margins added.
     */
    public void setMessageView(View view) {
        if (mContentLayout != null) {
            mContentLayout.removeAllViews();

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);

            mContentLayout.addView(view, rl);
        }
    }

    public void setRightButton(String title, View.OnClickListener listener) {
        if (mRightBtn != null) {
            mRightBtn.setText(title);
            mRightBtn.setOnClickListener(listener);
        }
    }

    /**
     * Mirrors setLeftButtonBackgroundColor for the right button, rounding only the bottom-right
     * corner.
     */
    public void setRightButtonBackgroundColor(String normalColor, String pressedColor) {
        float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_l);

        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, 0, 0 });
        gdDefault.setColor(Color.parseColor(normalColor));

        GradientDrawable gdPressed = new GradientDrawable();
        gdPressed.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, 0, 0 });
        gdPressed.setColor(Color.parseColor(pressedColor));

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed }, gdPressed);
        bg.addState(new int[] {}, gdDefault);
        mRightBtn.setBackground(bg);
    }
}
