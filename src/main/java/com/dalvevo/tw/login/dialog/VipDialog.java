/*
 * Shows a tips message as either one image or several lines of text, with a close button that
 * tells the server the message was closed. The constructor inflates the layout and logs a show
 * event; setContent must then be called with the message to size the window, fill the content area
 * and wire the button. The imgFlag field picks the mode. An empty image or tips list leaves the
 * content area and button unset. Pressing the button sends closeTipsMessage and dismisses the
 * dialog at once, without waiting for the reply.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.bean.VipMessageEntity;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.util.LogUtil;

import java.util.List;

/**
 * vip提示弹窗
 *
 */
public class VipDialog extends BaseDialog {
    /**
     * The Activity passed in, used for Glide, the window service and dimension resources.
     */
    private Context mContext;

    private LinearLayout contentLayout;

    public VipDialog(Activity context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * Only the first URL is loaded. The caller has already checked that the list is not empty, and
     * removeAllViews makes a repeated call replace the content rather than add to it.
     */
    private void initImageView(List<String> imageContent) {
        contentLayout.removeAllViews();
        ImageView imageView;
        LinearLayout.LayoutParams params;
        imageView = new ImageView(mContext);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext).load(imageContent.get(0)).into(imageView);
        contentLayout.addView(imageView, params);
    }

    private void initTextView(List<String> textContent) {
        contentLayout.removeAllViews();
        LinearLayout.LayoutParams params;
        // Each entry gets its own full-width TextView in a fixed dark grey, stacked in list order.
        for (String text : textContent) {
            TextView textView = new TextView(mContext);
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#4c4c4c"));
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(textView, params);
        }
    }

    private void initView() {
        // The no-title feature has to be requested before setContentView adds content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.e_twui4_dialog_vip);
        contentLayout = findViewById(R.id.ll_vip_dialog_content);
        ((ConfirmButton) findViewById(R.id.btn_vip_dialog_ok)).setText(getResourceString("e_twui4_close"));

        FirebaseProxy.logEvent(getContext(), "show_vip_dialog", null);
    }

    /**
     * 设置提示内容
     */
    public void setContent(VipMessageEntity.DataEntity messageEntity, String uid, String sign, String time) {
        //设置宽高
        if (messageEntity.isImgFlag()) {
            // Image mode sizes the window to 70 percent of the screen in each direction, truncated
            // to whole pixels; a 1080x1920 screen gives 756x1344.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            int screenHeight = outMetrics.heightPixels;
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = (int) (screenWidth * 0.7);
            params.height = (int) (screenHeight * 0.7);
            this.getWindow().setAttributes(params);
        } else {
            // Text mode uses the same fixed width and height dimensions as the other login
            // dialogs.
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.e_twui4_fragment_width);
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.e_twui4_fragment_height);
            this.getWindow().setAttributes(params);
        }

        // An empty or null list returns after the window has already been resized, so the OK
        // button keeps no listener from this call.
        if ((messageEntity.isImgFlag())) {
            if ((messageEntity.getImage() == null) || (messageEntity.getImage().isEmpty())) {
                LogUtil.d("vip images list is empty");
                return;
            } else {
                initImageView(messageEntity.getImage());
            }
        } else {
            if ((messageEntity.getTips() == null) || (messageEntity.getTips().isEmpty())) {
                LogUtil.d("vip tips is empty!");
                return;
            } else {
                initTextView(messageEntity.getTips());
            }
        }

        // Setting the listener replaces any set by an earlier setContent call.
        findViewById(R.id.btn_vip_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks only log the result. The dialog closes on the next line whatever
                // the server answers, so a failed close request is not retried here.
                PlatformHelper.closeTipsMessage(mContext, uid, time, sign, messageEntity.getId(), new PlatformCallback.TipsMessageCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.i("closeTipsMessage onSuccess: " + response);
                    }

                    @Override
                    public void onError() {
                        LogUtil.i("closeTipsMessage onError");
                    }
                });
                dismiss();
            }
        });
    }
}
