/*
 * A base for fragments that wraps each subclass layout in a shared RelativeLayout and shows short
 * text messages inside that layout instead of system toasts. On creation, onCreateView inflates
 * the wrapper and nests the subclass layout in it. onViewCreated then adds the message view and
 * calls initViews before initListener, so listeners can use views already set up. Each message is
 * hidden by a 2500 ms CountDownTimer, which onPause cancels and onResume restarts. The class also
 * shows and hides a reused progress dialog, swaps fragments into a host container and hides the
 * soft keyboard.
 */
package com.dalvevo.tw.login.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;

public abstract class BaseFragment extends Fragment implements BaseView {

    protected View mLayout;
    private RelativeLayout mBaseLayout;
    private TextView toast;
    private CountDownTimer timer;
    protected ProgressDialog mProgressDialog;

    /**
     * Used as the fragment tag in replaceFragment, so a subclass can later be found by this value
     * with findFragmentByTag.
     */
    public abstract String getFlag();

    protected View getLayout() {
        return mLayout;
    }

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The wrapper is inflated without attaching to the container, because the fragment manager
        // attaches the returned view itself.
        mBaseLayout = (RelativeLayout) inflater.inflate(R.layout.e_twui4_fragment_base, container, false);
        mLayout = inflater.inflate(getLayoutId(), container, false);
        // The subclass layout is added before the message view, so the message, as a later child,
        // is drawn above it.
        mBaseLayout.addView(mLayout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        return mBaseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The message view must be created before initViews, because subclasses may call toast
        // there; it needs mBaseLayout, so it cannot run before onCreateView.
        setToastView();
        initViews();
        initListener();
    }

    protected abstract void initViews();

    protected abstract void initListener();

    protected void replaceFragment(BaseFragment instance) {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The fragment goes into R.id.frame_layout in the host activity, not into this fragment's
        // own layout.
        transaction.replace(R.id.frame_layout, instance, instance.getFlag());
        transaction.addToBackStack(null);
        // Committing while allowing state loss avoids an exception after onSaveInstanceState, but
        // the change may be dropped if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops onFinish from running in the background, so the message stays visible
        // until onResume starts the timer again.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // CountDownTimer.start() counts the full 2500 ms again, so a toast interrupted by onPause
        // stays up another full period and its callback is delayed. A finished toast stays done.
        if (timer != null && toast.getVisibility() == View.VISIBLE) {
            timer.start();
        }
    }

    @Override
    public void toast(final @Nullable CharSequence message) {
        toast(message, null);
    }

    public void toast(final @Nullable CharSequence message, final ToastCallback callback) {
        // Null or empty messages are ignored and leave any current message and its timer
        // untouched.
        if (TextUtils.isEmpty(message)) return;
        if (toast == null) setToastView();
        if (timer != null && toast.getVisibility() == View.VISIBLE) { // callback first
            // A message still on screen is finished by hand, so its callback runs before it is
            // replaced. Cancelling afterwards stops the old timer from calling it a second time.
            timer.onFinish();
            timer.cancel();
        }
        toast.setText(message, TextView.BufferType.SPANNABLE);
        toast.setVisibility(View.VISIBLE);
        // The timer ticks every 500 ms but only onFinish does any work, so the message lasts 2500
        // ms.
        timer = new CountDownTimer(2500L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // not impl
            }

            @Override
            public void onFinish() {
                toast.setVisibility(View.GONE);
                if (callback != null) {
                    callback.callback();
                }
            }
        };
        timer.start();
    }

    private void setToastView() {
        int padding = (int) getResources().getDimension(R.dimen.e_twui4_toast_padding);
        int margin = (int) getResources().getDimension(R.dimen.e_twui4_toast_margin);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        // An alpha of 150 out of 255 makes the black background partly see-through.
        background.setAlpha(150);
        // Corner radius reuses the padding size, so the corners round to the text inset.
        background.setCornerRadius(padding);
        toast = new TextView(getContext());
        toast.setGravity(Gravity.CENTER);
        toast.setTextColor(Color.WHITE);
        toast.setBackground(background);
        toast.setPadding(padding, padding, padding, padding);
        toast.setVisibility(View.GONE);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        param.leftMargin = margin;
        param.rightMargin = margin;
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBaseLayout.addView(toast, param);
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused, so repeated calls show the same dialog instead of
        // stacking new ones.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(ResUtil.getString(getContext(), "e_twui4_progress_msg"));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public boolean hideLoading() {
        // Returns true only when a showing dialog was cancelled; otherwise it logs a warning and
        // reports false.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            return true;
        } else {
            LogUtils.w("Loading dialog is not loading!");
            return false;
        }
    }

    @Override
    public Context getContext() {
        // Both context accessors return the host activity, so they give null while the fragment is
        // detached.
        return getLifecycleActivity();
    }

    @Override
    public Context context() {
        return getLifecycleActivity();
    }

    /**
     * The activity this fragment is attached to, null before attach and after detach.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public String getString(String resourceName) {
        return ResUtil.getString(context(), resourceName);
    }

    /*
     * 隐藏虚拟键盘
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token targets the whole activity window, so the keyboard
            // hides whichever field has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public interface ToastCallback {
        void callback();
    }
}
