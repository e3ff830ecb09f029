/*
 * Shows a VIP message dialog whose content is either one image or a column of text tips, chosen by
 * the message's image flag. The constructor builds the layout; setContent then sizes the window,
 * fills the content area and wires the close button, and it relies on views that initView has
 * already found. Pressing close posts a close report with the message id and the caller's uid,
 * sign and timestamp, then dismisses without waiting for the reply.
 */
package com.talnora.tc.modules.vip;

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
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.tc.R;
import com.talnora.tc.modules.base.BaseDialog;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.been.VipMessageEntity;
import com.talnora.tc.widget.ConfirmButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * VIP 弹框
 */
public class VipDialog extends BaseDialog {

    /**
     * Kept for system services, resources and image loading, and captured by the click listener.
     */
    private Context mContext;
    private LinearLayout contentLayout;

    public VipDialog(Activity context) {
        super(context);
        mContext = context;
        initView();
    }



    private void initView() {
        // Window features must be requested before content is set, otherwise the platform throws,
        // so this line has to stay ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.e_twui4_dialog_vip);
        // The container that initImageView and initTextView clear and refill; every content change
        // goes through it.
        contentLayout = (LinearLayout) findViewById(R.id.ll_vip_dialog_content);

        ConfirmButton confirmButton = (ConfirmButton) findViewById(R.id.btn_vip_dialog_ok);
        confirmButton.setText(getResourceString("e_twui4_close"));

    }

    public void setContent(final VipMessageEntity.DataEntity messageEntity, final String uid, final String loginSign, final String timestamp) {
        if (messageEntity.isImgFlag()) {
            // Image mode sizes the window to 70% of the screen in each direction, truncated to
            // int: a 1080 by 1920 pixel display gives 756 by 1344.
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (width * 0.7);
            params.height = (int) (height * 0.7);
            getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Text mode uses fixed dimension resources instead, so the window size does not follow
            // the screen.
            int width = mContext.getResources().getDimensionPixelOffset(R.dimen.e_twui4_fragment_width);
            int height = mContext.getResources().getDimensionPixelOffset(R.dimen.e_twui4_fragment_height);
            
            params.width = width;
            params.height = height;
            getWindow().setAttributes(params);
        }


        if (messageEntity.isImgFlag()) {
            // A null or empty list returns here, before the close button's listener is set below,
            // so this call leaves the window sized but adds no content and no click handler.
            if (messageEntity.getImage() == null || messageEntity.getImage().isEmpty()) {
                EfunLogUtil.logD("vip images list is empty");
                return;
            }
            initImageView(messageEntity.getImage());
        } else {
            if (messageEntity.getTips() == null || messageEntity.getTips().isEmpty()) {
                EfunLogUtil.logD("vip tips is empty!");
                return;
            }
            initTextView(messageEntity.getTips());
        }


        findViewById(R.id.btn_vip_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				// Values go in under fixed names; a null uid, sign or timestamp is stored as null,
				// since HashMap accepts null values.
				paramsMap.put("id", messageEntity.getId());
				paramsMap.put("uid",uid);
				paramsMap.put("gameCode", EfunResConfiguration.getGameCode(mContext));
				paramsMap.put("platform", "tn");
				paramsMap.put("sign", loginSign);
                paramsMap.put("language", EfunResConfiguration.getSDKLanguage(mContext));
                paramsMap.put("timestamp", timestamp);

                // No callback is set, so the outcome of the close report is only logged by the
                // client.
                HttpRequestClient.newCall(new RequestBeen.Builder()
                        .preferredDomain(EfunDynamicUrl.getDynamicUrl(mContext, "efunPlatformPreferredUrl"))
                        .spareDomain(EfunDynamicUrl.getDynamicUrl(mContext, "efunPlatformSpareUrl"))
                        .interfaceAddr("closeTipsMessage.shtml")
                        .params(paramsMap)
                        .build(),mContext, HttpRequestClient.Request.POST
                ).execute();

                // Dismissal happens right after the request is started, not after it completes.
                dismiss();
            }
        });
    }


    private void initImageView(List<String> urls) {
        contentLayout.removeAllViews();


        ImageView imageView = new ImageView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Only the first URL is loaded even when several are sent; Glide fills the image view
        // asynchronously.
        Glide.with(mContext).load(urls.get(0)).into(imageView);

        contentLayout.addView(imageView,params);
    }


    private void initTextView(List<String> tips) {
        contentLayout.removeAllViews();
        for (String tip : tips) {
            TextView textView = new TextView(mContext);
            textView.setText(tip);
            textView.setTextColor(Color.parseColor("#4c4c4c"));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            contentLayout.addView(textView,params);
        }
    }
}
