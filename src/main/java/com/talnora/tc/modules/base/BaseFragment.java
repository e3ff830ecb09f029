/*
 * Base for fragments that wrap the subclass layout in a RelativeLayout, which also holds an
 * in-place toast TextView. onCreateView inflates the base and the subclass layout. onViewCreated
 * then adds the toast view and calls initViews followed by initListener. toast shows a message for
 * 2.5 seconds using a CountDownTimer, then hides it and runs an optional callback; onPause cancels
 * that timer and onResume starts it again. Navigation uses getFlag both as the fragment tag and as
 * the back-stack name.
 */
package com.talnora.tc.modules.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talnora.tc.R;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;

public abstract class BaseFragment extends Fragment implements BaseView {

	/**
	 * This is the root returned by onCreateView. setToastView adds the toast here, so it must not
	 * run before onCreateView.
	 */
	private RelativeLayout mBaseLayout;

	private TextView toast;

	protected View mLayout;
	protected ProgressDialog mProgressDialog;

	/**
	 * The timer is non-null only while a toast is visible; onFinish clears it.
	 */
	private CountDownTimer timer;

	private void setToastView() {

		int padding = (int) getResources().getDimension(R.dimen.e_twui4_toast_padding);
		int margin = (int) getResources().getDimension(R.dimen.e_twui4_toast_margin);

		GradientDrawable drawable = new GradientDrawable();

		drawable.setColor(Color.BLACK);
		drawable.setAlpha(150);
		drawable.setCornerRadius(padding);

		toast = new TextView(getContext());
		toast.setGravity(Gravity.CENTER);

		toast.setTextColor(Color.WHITE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			toast.setBackground(drawable);
		} else {
			toast.setBackgroundDrawable(drawable);
		}
		toast.setPadding(padding, padding, padding, padding);

		toast.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = margin;
		params.rightMargin = margin;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		mBaseLayout.addView(toast, params);

	}

	/**
	 * If no fragment with this flag is in the manager, a new transaction adds it. Otherwise the
	 * back stack pops down to that entry, and the 0 flag keeps the entry itself.
	 */
	public void backToFragment(BaseFragment fragment) {

		if (getFragmentManager().findFragmentByTag(fragment.getFlag()) == null) {
			replaceFragment(fragment);
		} else {
			getFragmentManager().popBackStack(fragment.getFlag(), 0);
		}
	}

	@Override
	public Activity getAty() {
		return getActivity();
	}

	/**
	 * Returns the Activity, so the value is null whenever the fragment is not attached.
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	public abstract String getFlag();

	protected View getLayout() {
		return mLayout;
	}

	protected abstract int getLayoutId();

	public String getString(String key) {

		return ResourceUtil.getString(getAty(), key);
	}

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

	protected abstract void initListener();

	protected abstract void initViews();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

		mBaseLayout = (RelativeLayout) inflater.inflate(R.layout.e_twui4_fragment_base, container, false);
		mLayout = inflater.inflate(getLayoutId(), container, false);
		mBaseLayout.addView(mLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		return mBaseLayout;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// start restarts the full countdown, so a toast paused partway through stays up for
		// another 2.5 seconds after resuming.
		if (timer != null) {
			timer.start();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setToastView();
		initViews();
		initListener();
	}

	protected void replaceFragment(BaseFragment fragment) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// R.id.frame_layout must exist in the hosting Activity's layout. commitAllowingStateLoss
		// lets the commit go through after state is saved, at the risk of losing the transaction
		// on restore.
		transaction.replace(R.id.frame_layout, fragment, fragment.getFlag());
		transaction.addToBackStack(fragment.getFlag());
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void showLoading() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.setMessage(ResourceUtil.getString(getContext(), "e_twui4_progress_msg"));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.show();
	}

	@Override
	public void toast(final CharSequence message) {
		toast(message, null);
	}

	public void toast(final CharSequence message,final ToastCallback toastCallback) {
		// A null or empty message returns before anything else, so its callback never runs.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (toast==null)
		setToastView();
		// Before an older toast is replaced, its timer is cancelled and onFinish is called by
		// hand. This runs the previous callback and hides the old text before the new one shows.
		if (timer != null) {
			timer.cancel();
			timer.onFinish();
		}

		toast.setText(message, TextView.BufferType.SPANNABLE);
		toast.setVisibility(View.VISIBLE);

		// The timer runs 2500 ms with 500 ms ticks; onTick does nothing, so only the finish
		// matters.
		timer = new CountDownTimer(2500, 500) {
			@Override
			public void onFinish() {
				// Clearing the field lets onPause, onResume and the next toast skip a toast that
				// has already ended.
				timer = null;
				toast.setVisibility(View.GONE);
				if (toastCallback!=null){
					toastCallback.callback();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {

			}
		};
		timer.start();
	}

	public interface ToastCallback {
		void callback();
	}
}
