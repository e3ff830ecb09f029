/*
 * Full-screen confirmation dialog built entirely in code: a rounded white card centred on a dimmed
 * window, with the protocol notice above two side-by-side buttons. The left button reports
 * onDisagree, the right one onAgree and the back key onCancel; each path calls the CallBack first
 * and then cancels. Touches outside the card are disabled, so these three are the only ways out.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

public class MessageDialog extends Dialog {
    private RelativeLayout mContentLayout;
    private Button mLeftBtn;
    private Button mRightBtn;
    /**
     * May be null; each action then only closes the dialog.
     */
    private CallBack mCallBack;

    public MessageDialog(Context context, CallBack callBack) {
        super(context, android.R.style.Theme_Holo_NoActionBar_Overscan);
        this.mCallBack = callBack;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        // A translucent backdrop fills the full-screen window, so the card appears over a dimmed
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout mainLayout = new RelativeLayout(getContext());
        mainLayout.setBackgroundColor(Color.TRANSPARENT);

        setContentView(mainLayout);

        LinearLayout baseLayout = new LinearLayout(getContext());
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        float conerRadius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_l);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(conerRadius);
        baseLayout.setBackgroundDrawable(drawable);

        int viewHeight = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_height);
        int viewWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_width);
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mainLayout.addView(baseLayout, baseParams);

        mContentLayout = new RelativeLayout(getContext());
        mContentLayout.setBackgroundColor(Color.TRANSPARENT);
        // The card splits 70/30. With a dialog height of 200 px the message area gets 140 px and
        // the button row 60 px, and the int casts truncate any fraction.
        baseLayout.addView(mContentLayout, new LinearLayout.LayoutParams(viewWidth, (int) (viewHeight * 0.7)));

        // Must follow the creation of mContentLayout, because setMessage does nothing while that
        // field is null.
        setMessage(ResUtil.getString(getContext(), "e_twui4_d_protocol_notice"));

        LinearLayout llBottom = new LinearLayout(getContext());
        llBottom.setOrientation(LinearLayout.HORIZONTAL);
        llBottom.setBackgroundColor(Color.TRANSPARENT);
        baseLayout.addView(llBottom, new LinearLayout.LayoutParams(viewWidth, (int) (viewHeight * 0.3)));

        mLeftBtn = new Button(getContext());
        setButtonStyle(mLeftBtn);
        GradientDrawable leftDrawable = new GradientDrawable();
        // Corner radii are four x/y pairs ordered top-left, top-right, bottom-right, bottom-left.
        // Only bottom-left is rounded here, matching the card corner beneath this button.
        leftDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, conerRadius, conerRadius});
        leftDrawable.setColor(Color.parseColor("#7d7d7d"));
        mLeftBtn.setBackgroundDrawable(leftDrawable);
        mLeftBtn.setText(ResUtil.getString(getContext(), "e_twui4_d_protocol_cancel_login"));
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onDisagree();
                }
                cancel();
            }
        });

        mRightBtn = new Button(getContext());
        setButtonStyle(mRightBtn);
        GradientDrawable rightDrawable = new GradientDrawable();
        // Indices 4 and 5 round only the bottom-right corner, matching the card corner beneath the
        // right button.
        rightDrawable.setCornerRadii(new float[]{0, 0, 0, 0, conerRadius, conerRadius, 0, 0});
        rightDrawable.setColor(Color.parseColor("#ffbf13"));
        mRightBtn.setBackgroundDrawable(rightDrawable);
        mRightBtn.setText(ResUtil.getString(getContext(), "e_twui4_d_protocol_agree_login"));
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onAgree();
                }
                cancel();
            }
        });

        // Equal weights of 1 split the row in half, and the 2 px margins on the facing sides leave
        // a 4 px gap between the buttons.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        leftParams.rightMargin = 2;
        llBottom.addView(mLeftBtn, leftParams);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        rightParams.leftMargin = 2;
        llBottom.addView(mRightBtn, rightParams);
    }

    private void setButtonStyle(Button button) {
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 0, 0, 0);
    }

    /**
     * Replaces any existing message view with one centred TextView that has 10 px side margins; it
     * does nothing before mContentLayout exists.
     */
    private void setMessage(String message) {
        if (mContentLayout != null) {
            mContentLayout.removeAllViews();
            TextView messageView = new TextView(getContext());
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.parseColor("#6f6f6f"));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            messageParams.leftMargin = 10;
            messageParams.rightMargin = 10;
            messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mContentLayout.addView(messageView, messageParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press acts: it reports onCancel, which neither button triggers,
        // closes the dialog and returns false. Repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
            cancel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface CallBack {

        void onDisagree();

        void onAgree();

        void onCancel();
    }
}
