/*
 * Shows a home-screen login icon chosen by a type string and shrinks it to 80% while touched.
 * Clicks are forwarded, with that same type, to a HomeOnClickListener that can be set at any time
 * after construction; with none set, clicks do nothing.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * 首页按钮，带触摸动画
 */
public class ZoomButton extends ImageView {

    private HomeOnClickListener listener;

    public ZoomButton(Context context, String type) {
        super(context);
        init(type);
    }

    /**
     * The type must not be null, since a switch on a null String throws NullPointerException;
     * unmatched values fall back to the default icon. Two types get their id from
     * ResUtil.getDrawableId and the rest from R constants.
     */
    private int getIconId(String type) {
        int icon;
        switch (type) {
            case "google":
                icon = R.drawable.e_twui4_home_google_btn;
                break;
            case "fb":
                icon = R.drawable.e_twui4_home_fb_btn;
                break;
            case "baha":
                icon = R.drawable.e_twui4_home_baha_btn;
                break;
            case "mac":
                icon = ResUtil.getDrawableId(getContext(), "e_twui4_home_mac_btn");
                break;
            case "efun_register": // 区分注册和登录
                icon = ResUtil.getDrawableId(getContext(), "e_twui4_home_register_btn");
                break;
            case "hms":
                icon = R.drawable.e_twui4_home_huawei_btn;
                break;
            default:
                icon = R.drawable.e_twui4_home_efun_btn;
        }
        return icon;
    }

    private void init(String type) {
        setBackgroundColor(Color.TRANSPARENT);
        setImageResource(getIconId(type));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction still
                // receives clicks.
                if (listener != null) {
                    listener.onClick(v, type);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events leave the scale as it is. Up and cancel both restore full size, so a gesture
        // taken over by a parent does not leave the icon shrunk.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(0.8f);
                setScaleY(0.8f);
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
        // Passing the event on keeps the normal click handling that fires the listener above.
        return super.onTouchEvent(event);
    }

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        this.listener = listener;
    }
}
