/*
 * Dialog base that provides BaseView's context, loading and toast hooks. It keeps the creating
 * context and builds one reusable progress dialog on first use for showLoading and hideLoading.
 * Toasts are drawn with a hand-made rounded text view.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;

public class BaseDialog extends Dialog implements BaseView {
    private Context mContext;
    protected ProgressDialog mProgressDialog;


    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Context context() {
        return mContext;
    }

    protected String getResourceString(String code) {
        // Looks up a string by its code through ResUtil, using the context given at construction.
        return ResUtil.getString(mContext, code);
    }

    @Override
    public boolean hideLoading() {
        // Returns true only when a loading dialog was visible and got cancelled; otherwise it logs
        // a warning and returns false, so callers can tell whether anything was hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            return true;
        } else {
            LogUtils.w("Loading dialog is not loading!");
            return false;
        }
    }

    @Override
    public void showLoading() {
        // The progress dialog is created once and reused, so repeated showLoading calls share one
        // instance, and touching outside it does not dismiss it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(mContext.getString(R.string.e_twui4_progress_msg));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void toast(CharSequence txt) {
        // The same padding dimension serves both as the text padding and as the background's
        // corner radius.
        int corner = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_padding);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_width);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLACK);
        bg.setAlpha(150);
        bg.setCornerRadius(corner);

        TextView txtView = new TextView(getContext());
        txtView.setGravity(Gravity.CENTER);
        txtView.setMaxWidth(width);
        txtView.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            txtView.setBackground(bg);
        } else {
            txtView.setBackgroundDrawable(bg);
        }
        txtView.setPadding(corner, corner, corner, corner);
        txtView.setText(txt);

        Toast mToast = new Toast(getContext());
        mToast.setView(txtView);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();

    }

}
