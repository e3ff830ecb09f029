/*
 * Builds a horizontal, centered button whose look is fixed at construction by two flags. With
 * onlyText it holds only a colored TextView; with textAndBackground it has the background and text
 * but no icon; with neither it has an ImageView icon, then text, over the background. Every size
 * comes from one width, taken from the screen pixel width times an orientation-indexed ratio in
 * Constants.QUESTION_MARK. Callers fill the icon and text afterwards through getIv and getTv.
 */
package com.dalvevo.tw.login.view.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.tw.login.helper.Constants;
import com.dalvevo.tw.login.helper.TwUiHelper;
import com.dalvevo.util.ResourceUtil;

public class BaseButton extends LinearLayout {
    private Context mContext;
    private TextView tv;
    private ImageView iv;
    /**
     * 只显示文字
     */
    private boolean onlyText;
    private boolean textAndBackground;

    public BaseButton(Context context, boolean onlyText, boolean textAndBackground) {
        super(context);
        this.onlyText = onlyText;
        this.textAndBackground = textAndBackground;
        mContext = context;
        // initView reads onlyText and textAndBackground, so both fields must be set before this
        // call.
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // This is 1 in portrait and 0 in landscape. Entries 0 and 1 of QUESTION_MARK act as width
        // ratios, and entries 2 and 3 as height-to-width ratios for the same orientation.
        int type = TwUiHelper.getInstance(context).isPortrait() ? 1 : 0;
        int width = (int) (TwUiHelper.getInstance(context).getPxWidth() * Constants.QUESTION_MARK[type]);
        int height = (int) (width * Constants.QUESTION_MARK[type + 2]);
        if (!onlyText) {
            setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_btn_bg"));
        }

        // The icon is created only in this case, so getIv returns null for text-only and
        // text-and-background buttons.
        if (!onlyText && !textAndBackground) {
            iv = new ImageView(context);
            LayoutParams params = new LayoutParams(width, height);
            params.leftMargin = (int) (width * 0.3);
            addView(iv, params);
        }

        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // Text size in pixels follows the computed width. For a width of 40 px the text is 32 px,
        // the icon gets a 12 px left margin, and the text gets 8 px left and 20 px right margins.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width * 0.8));
        tv.getPaint().setFakeBoldText(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (onlyText || textAndBackground) {
            tv.setTextColor(getResources().getColor(ResourceUtil.getColorIdByName(context, "ui_text_help")));
        } else {
            tv.setTextColor(getResources().getColor(ResourceUtil.getColorIdByName(context, "ui_btn_problem")));
            params.rightMargin = (int) (width * 0.5);
            params.leftMargin = (int) (width * 0.2);
        }
        addView(tv, params);
    }

    public ImageView getIv() {
        return iv;
    }

    public TextView getTv() {
        return tv;
    }

    public boolean isOnlyText() {
        return onlyText;
    }

    public boolean isTextAndBackground() {
        return textAndBackground;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
         // The button shrinks to 95% on press and is restored on release or cancel. Disabled
         // buttons are not scaled, and super is always called so click handling still runs.
         if (isEnabled()) {
             switch (event.getAction()){
                 case MotionEvent.ACTION_DOWN:
                     setScaleX(0.95f);
                     setScaleY(0.95f);
                     break;
                 case MotionEvent.ACTION_UP:
                     setScaleX(1f);
                     setScaleY(1f);
                     break;
                 case MotionEvent.ACTION_CANCEL:
                     setScaleX(1f);
                     setScaleY(1f);
                     break;
                 default:
                     break;
             }
         }
         return super.onTouchEvent(event);
    }

    /**
     * This only stores the flag; views already built by initView are not added or removed.
     */
    public void setOnlyText(boolean onlyText) {
        this.onlyText = onlyText;
    }

    public void setTextAndBackground(boolean textAndBackground) {
        this.textAndBackground = textAndBackground;
    }

    /**
     * Codes 1, 4, 7 and 10 each map to their own color name, and any other value keeps
     * "ui_btn_problem". For example, SIGN 4 resolves "ui_btn_efun_login".
     */
    public void setTextColorSign(int SIGN) {
        String resname = "ui_btn_problem";
        switch (SIGN) {
            case 1:
                resname = "ui_btn_phone_login";
                break;
            case 4:
                resname = "ui_btn_efun_login";
                break;
            case 7:
                resname = "ui_btn_help_center";
                break;
            case 10:
                resname = "ui_btn_problem";
                break;
        }
        tv.setTextColor(getResources().getColor(ResourceUtil.getColorIdByName(mContext, resname)));
    }
}
