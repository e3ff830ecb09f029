/*
 * Builds the FAQ page's address from the domain looked up under "efunPlatformPreferredUrl", the
 * game code and the SDK language, and hands it with a close-button flag to the web view fragment
 * as its arguments.
 */
package com.dalvevo.tw.pf.view.cs;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.tw.pf.webview.WebViewFragment;
import com.dalvevo.util.ConfigUtil;

/**
 * 常见问题: the platform's FAQ page of the game.
 */
public class FaqFragment extends WebViewFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = new Bundle();
        bundle.putString("url", DomainHelper.getDomain(context, "efunPlatformPreferredUrl") + "cs_faq.shtml?gameCode="
                + ConfigUtil.getGameCode(context) + "&language=" + ConfigUtil.getSdkLanguage(context));
        bundle.putBoolean("needCloseButton", true);
        setArguments(bundle);
    }
}
