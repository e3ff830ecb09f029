/*
 * Hosts a web page in an activity whose entire content is a RelativeLayout built in code, with a
 * thin horizontal progress bar pinned over its top edge. onCreate creates the layout, then the web
 * view, then the progress bar. The bar hooks itself to the web view's progress events, so the web
 * view must already exist when it is set up. Activity results are forwarded to the web view.
 */
package com.dalvevo.common.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalvevo.common.pay.BaseActivity;

public class BaseWebActivity extends BaseActivity{

    private RelativeLayout mLayout;
    private EsdkWebView mWebView;
    private ProgressBar mProgressBar;

    protected RelativeLayout getLayout() {
        return mLayout;
    }

    protected EsdkWebView getWebView() {
        return mWebView;
    }

    protected void initProgressBar() {
        mProgressBar = new ProgressBar(
                this, null, android.R.attr.progressBarStyleHorizontal);

        // Progress runs from 0 to 100, the same scale passed to onProgressChanged, and the bar
        // stays hidden until a page starts loading.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.GONE);

        if (null != mWebView) {
            mWebView.setProgressListener(new ProgressListener() {

                @Override
                public void onPageFinished(String url) {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(String url) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressChanged(String url, int progress) {
                    mProgressBar.setProgress(progress);
                    // Anything above 80 counts as done: a value of 85 snaps the bar to 100 and
                    // hides it, while 80 leaves it showing at 80.
                    if (progress > 80) {
                        mProgressBar.setProgress(100);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The height of 6 is in pixels, and because the bar is added after the web view it is
        // drawn on top of it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 6);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mLayout.addView(mProgressBar, params);
    }

    protected void initWebView() {
        mWebView = new EsdkWebView(this);

        mWebView.setEsdkChromeClient(this);
        mWebView.setEsdkWebViewClient(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayout.addView(mWebView, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebView.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new RelativeLayout(this);
        setContentView(mLayout);

        // Order matters here: initProgressBar attaches its listener only when mWebView is
        // non-null, and both methods add their views to the mLayout created just above.
        initWebView();
        initProgressBar();
    }
}
