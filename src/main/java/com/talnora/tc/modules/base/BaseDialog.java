/*
 * A Dialog that also acts as a BaseView, so a presenter can drive it. It hands out the owning
 * Activity and shows and hides one progress dialog that is created lazily. Short messages appear
 * as a centred system Toast with a rounded, semi-transparent black background.
 */
package com.talnora.tc.modules.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.tc.R;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;

public class BaseDialog extends Dialog implements BaseView {

	private Activity mActivity;
	protected ProgressDialog mProgressDialog;

	public BaseDialog(Activity context) {
		super(context);
		mActivity = context;
	}

	@Override
	public Activity getAty() {
		return mActivity;
	}

	protected String getResourceString(String key) {
		return ResourceUtil.getString(mActivity, key);
	}

	/**
	 * Returns true only when a visible progress dialog was cancelled. A dialog that was never
	 * shown or is already dismissed gives false and a warning log.
	 */
	@Override
	public boolean hideLoading() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
			return true;
		} else {
			LogUtil.w("Loading dialog is not loading!");
			return false;
		}
	}

	@Override
	public void showLoading() {
		// The progress dialog is created on first use and reused afterwards; touches outside it do
		// not dismiss it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.setMessage(mActivity.getString(R.string.e_twui4_progress_msg));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.show();
	}

	@Override
	public void toast(final CharSequence message) {
		GradientDrawable drawable = new GradientDrawable();
		int padding = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_padding);
		int maxWidth = (int) (getContext().getResources().getDimension(R.dimen.e_twui4_toast_width));
		drawable.setColor(Color.BLACK);
		drawable.setAlpha(150);
		drawable.setCornerRadius(padding);

		TextView toast = new TextView(getContext());
		toast.setGravity(Gravity.CENTER);
		toast.setMaxWidth(maxWidth);
		toast.setTextColor(Color.WHITE);
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			toast.setBackground(drawable);
		} else {
			toast.setBackgroundDrawable(drawable);
		}
		toast.setPadding(padding, padding, padding, padding);
		toast.setText(message);

		Toast t = new Toast(getContext());
		t.setView(toast);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
}
