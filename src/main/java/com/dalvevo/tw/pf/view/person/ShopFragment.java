/*
 * Opens the shop page at the url of menu "6" in the platform's menu list, with a close-button
 * flag. With no such menu the url is "" and, unlike NewsFragment, no toast shows.
 */
package com.dalvevo.tw.pf.view.person;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvevo.tw.pf.view.news.NewsFragment;
import com.dalvevo.tw.pf.webview.WebViewFragment;

/**
 * 商城: the purchase page of the switch config (menu id "6").
 */
public class ShopFragment extends WebViewFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = new Bundle();
        bundle.putString("url", NewsFragment.menuUrl(context, "6"));
        bundle.putBoolean("needCloseButton", true);
        setArguments(bundle);
    }
}
