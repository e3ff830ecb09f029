package com.dalvevo.common.web;

/**
 * Page loading of an EsdkWebView, as its web and chrome clients report it.
 */
public interface ProgressListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onProgressChanged(String url, int progress);
}
