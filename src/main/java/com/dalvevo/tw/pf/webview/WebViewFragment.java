/*
 * Shows one URL in a PlatformWebView inside a fragment, with an optional close button.
 * onCreateView inflates the layout and initialises the web view with the host activity's
 * PlatformEntity, so the host must be a PlatformActivity. onViewCreated then reads the "url" and
 * "needCloseButton" arguments, attaches the progress view and a callback, and only then loads the
 * page, keeping init before loading.
 */
package com.dalvevo.tw.pf.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.widget.CustomProgressDialog;

public class WebViewFragment extends Fragment {

	private CustomProgressDialog mCustomProgressDialog;
	private ImageView mCloseButton;
	private PlatformWebView mPlatformWebView;

	/**
	 * fragment中使用webview
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_twpf_fragment_webview,container,false);
		mPlatformWebView = (PlatformWebView) view.findViewById(R.id.platform_webview);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		mPlatformWebView.init(((PlatformActivity)getActivity()).getPlatformEntity());

		mCustomProgressDialog = (CustomProgressDialog) view.findViewById(R.id.custom_progres_dialog);
		mCloseButton = (ImageView) view.findViewById(R.id.iv_web_fragment_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState ) {
    	super.onViewCreated(view, savedInstanceState);
		// Arguments must be set, or this throws a NullPointerException; a missing
		// "needCloseButton" reads as false and hides the button.
		String noticeUrl = getArguments().getString("url");
		mCloseButton.setVisibility(getArguments().getBoolean("needCloseButton") ? View.VISIBLE : View.GONE);
		// Attached before loadEfunUrl so the progress view shows during this first load.
		mPlatformWebView.setCustomProgressDialog(mCustomProgressDialog);
		// The empty callback accepts point updates from the page and does nothing with them.
		mPlatformWebView.setWebViewJsCallBack(new PlatformWebView.WebViewJsCallBack() {
			@Override
			public void jsCallBack(String msg) {
			}
		});
		mPlatformWebView.loadEfunUrl(noticeUrl);
	}
}
