package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.tw.login.callback.BehaviorDialogCallback;
import com.dalvevo.tw.login.helper.TwUiHelper;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;

public class BehaviorCaptchaDialog {

    private Context context;
    private RelativeLayout containerRl;

    private AlertDialog dialog;
    private BehaviorDialogCallback behaviorDialogCallback;
    private String behaviorType;
    private String callbackUrl;
    private String uniqueId;
    private String loginType;
    private int width;

    public BehaviorCaptchaDialog(Context context, String behaviorType, String callbackUrl, String uniqueId, String loginType, BehaviorDialogCallback behaviorDialogCallback) {
        // Using the shorter side keeps the sizes below the same in portrait and landscape; on a
        // 1080x1920 screen width is 1080.
        width = Math.min(TwUiHelper.getInstance(context).getPxWidth(), TwUiHelper.getInstance(context).getPxHeight());
        this.context = context;
        this.behaviorType = behaviorType;
        this.callbackUrl = callbackUrl;
        this.uniqueId = uniqueId;
        this.loginType = loginType;
        this.behaviorDialogCallback = behaviorDialogCallback;
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        initView(context);
    }

    private void initView(Context context) {
        containerRl = new RelativeLayout(context);
        EsdkWebView webView = new EsdkWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the captcha page reports its result through an acp:// url carrying the token
                if (url.startsWith("acp://")) {
                    Uri uri = Uri.parse(url);
                    String token = uri.getQueryParameter("token");
                    // Dismissed before the callback runs, so the callback sees the dialog already
                    // closed.
                    dismiss();
                    // A missing or empty token parameter counts as a failure.
                    if (TextUtils.isEmpty(token)) {
                        behaviorDialogCallback.onFailed();
                    } else {
                        behaviorDialogCallback.onSuccess(token);
                    }

                    return true;
                }

                // Other urls get the default WebViewClient handling and load in the web view.
                return super.shouldOverrideUrlLoading(view,url);

            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("language", ConfigUtil.getSdkLanguage(context));
        params.put("behaviorType", behaviorType);

        // For these two types the id is sent as userName; every other behaviorType sends it as
        // thirdId, with loginType as thirdPlate.
        if ("EFUN_LOGIN".equals(behaviorType) || "EFUN_REGISTER".equals(behaviorType)) {
            params.put("userName", uniqueId);
        } else {
            params.put("thirdId", uniqueId);
            params.put("thirdPlate", loginType);
        }

        String url;
        // Without a callbackUrl the page comes from the configured platform base url plus
        // behaviorCode/index.html; in both cases map2String appends the parameters as the query
        // string.
        if (TextUtils.isEmpty(callbackUrl)) {
            url = ResourceUtil.getStringByName(context, "efunPlatformWebPreferredUrl") + "behaviorCode/index.html?" + StringUtil.map2String(params);
        } else {
            url = callbackUrl + "?" + StringUtil.map2String(params);
        }

        LogUtil.d(url);

        webView.loadUrl(url);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        containerRl.addView(webView, containerParams);

        Button closeBtn = new Button(context);
        closeBtn.setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with the button dismisses without calling either callback method.
                dismiss();
            }
        });

        // The button is a square 6% of width with 1% top and right margins; for width 1080 that is
        // 64 pixels with 10-pixel margins.
        int btnWidth = (int) ((width) * 0.06);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);

        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.rightMargin = (int) (width * 0.01);
        btnParams.topMargin = (int) (width * 0.01);
        containerRl.addView(closeBtn, btnParams);
    }

    public void dismiss() {
        // Does nothing when the context is null or the activity is no longer alive; the context is
        // cast to Activity for that check.
        if (context != null && TwUiHelper.isActivityAlive((Activity) context)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void show() {
        dialog.show();
        Window win = dialog.getWindow();
        int w = (int) (width * 0.8);
        // The window is a square 80% of width, 864x864 when width is 1080.
        int h = w;
        if (win != null) {
            // Clearing these flags lets the window take focus and show the soft keyboard, so the
            // page can accept typed input.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            win.setContentView(containerRl);
            win.setLayout(w, h);
        }
    }
}
