/*
 * Shows a fixed notice dialog built in code: a centered white rounded card with text from ResUtil
 * in the top 70% and a full-width continue strip in the bottom 30%. The strip holds a centered
 * label and a small image loaded with Glide in its top-right corner. Tapping anywhere on the strip
 * cancels the dialog. There is no public setter, so callers only show it and react through
 * Dialog's own cancel or dismiss listeners.
 */
package com.dalvevo.tw.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

public class PrePermissionDialog extends Dialog {

    public PrePermissionDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Taps outside the card are ignored; the dialog closes through the strip or the back key.
        setCanceledOnTouchOutside(false);

        // A transparent window background lets the rounded card corners show against the screen
        // behind.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Has to come before setContentView, since features cannot be requested after content is
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //overlays dialog
        Context ctx = getContext();
        RelativeLayout dimmedLayout = new RelativeLayout(ctx);
        dimmedLayout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(dimmedLayout);

        //holds dialog
        ctx = getContext();
        LinearLayout dialogLayout = new LinearLayout(ctx);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_l);
        GradientDrawable gdBG = new GradientDrawable();
        gdBG.setColor(Color.WHITE);
        gdBG.setCornerRadius(radius);
        dialogLayout.setBackgroundDrawable(gdBG);

        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_width);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        dimmedLayout.addView(dialogLayout, rl);

        //message layout
        ctx = getContext();
        RelativeLayout mContentLayout = new RelativeLayout(ctx);
        mContentLayout.setBackgroundColor(Color.TRANSPARENT);
        // Content gets 70% of the card height, truncated to whole pixels; the strip below gets
        // 30%.
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(width, (int) (height * 0.7));
        dialogLayout.addView(mContentLayout, tlp);

        TextView tv = new TextView(getContext());
        tv.setText(ResUtil.getString(getContext(), "e_twui4_pd_pre_content"));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#4c4c4c"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl2.leftMargin = 10;
        rl2.rightMargin = 10;
        rl2.addRule(RelativeLayout.CENTER_IN_PARENT);

        mContentLayout.addView(tv, rl2);

        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(width, (int) (height * 0.3));

        GradientDrawable gdDefault = new GradientDrawable();
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so both bottom corners
        // are rounded to fit the card's bottom edge.
        gdDefault.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, radius, radius });
        gdDefault.setColor(Color.parseColor("#57a7ee"));

        GradientDrawable gdPressed = new GradientDrawable();
        gdPressed.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, radius, radius });
        gdPressed.setColor(Color.parseColor("#3991de"));

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed }, gdPressed);
        bg.addState(new int[] {}, gdDefault);

        ctx = getContext();
        RelativeLayout negativeRl = new RelativeLayout(ctx);
        // The whole strip, not the label, is the pressable element, so the press colors cover its
        // full width.
        negativeRl.setBackgroundDrawable(bg);
        dialogLayout.addView(negativeRl, dlp);

        ctx = getContext();
        TextView negativeTv = new TextView(ctx);
        negativeTv.setText(ResUtil.getString(getContext(), "e_twui4_d_goon"));
        negativeTv.setTextColor(Color.WHITE);
        negativeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        negativeTv.setGravity(Gravity.CENTER);
        negativeTv.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        negativeRl.addView(negativeTv, nlp);

        ctx = getContext();
        ImageView iv = new ImageView(ctx);
        // Glide decodes the drawable and sets it on the image view.
        Glide.with(getContext())
                .load(R.drawable.e_twui4_dialog_goon)
                .into(iv);
        // Icon size and offsets scale with the card height: for height 200 the image is 40 px
        // square, placed 20 px from the right edge and 10 px from the top of a 60 px strip.
        int wh = (int) (height * 0.2);
        RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(wh, wh);
        ivlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivlp.rightMargin = (int) (height * 0.1);
        ivlp.topMargin = (int) (height * 0.05);
        negativeRl.addView(iv, ivlp);

        // cancel() calls any OnCancelListener the caller set and then dismisses the dialog.
        negativeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

}
