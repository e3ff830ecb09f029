/*
 * Base fragment implementing BaseView. It offers a loading dialog with a ProgressBar, built on the
 * first showLoading and reused afterwards, and two toast helpers that skip empty input.
 */
package com.dalvevo.tw.pf.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.util.ToastUtil;

public class BaseFragment extends Fragment implements BaseView {

    /**
     * Built with the context current at the first showLoading and kept for the fragment's
     * lifetime.
     */
    private Dialog mLoading;

    @Override
    public boolean hideLoading() {
        // Returns false and logs a warning when nothing is showing, so callers can tell whether a
        // dialog was actually dismissed.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            return true;
        } else {
            LogUtils.w("Loading dialog is not mLoading!");
            return false;
        }
    }

    @Override
    public void showLoading() {
        if (mLoading == null) {
            mLoading = new Dialog(getContext(), R.style.m_twpf_dialog);
            ProgressBar pb = new ProgressBar(getContext());
            mLoading.setContentView(pb);
        }
        mLoading.show();
    }

    protected void toast(int stringRes) {
        // A resource id of 0 shows nothing.
        if(stringRes != 0){
            Toast.makeText(getContext(), stringRes, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The activity this page is in (androidx's getActivity is final).
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void toast(CharSequence text) {
        // Null or empty text shows no toast.
        if(!TextUtils.isEmpty(text)) {
            ToastUtil.show(context(), text);
        }
    }

}
