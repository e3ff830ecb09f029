/*
 * Opens the customer service page for the current user and role. On attach it reads the
 * PlatformEntity of the hosting activity, puts its values and the SDK language into the page's
 * query, and passes the resulting address with a close-button flag as the fragment's arguments.
 */
package com.dalvevo.tw.pf.view.cs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.webview.WebViewFragment;
import com.dalvevo.util.ConfigUtil;

/**
 * 线上客服 (VIP): the customer service page for the role the platform was started with.
 */
public class OnlineFragment extends WebViewFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to a PlatformActivity; any other host
        // throws ClassCastException here.
        PlatformEntity entity = ((PlatformActivity) context).getPlatformEntity();
        // appendQueryParameter encodes each value, so a role name such as "A&B" stays one
        // parameter instead of splitting the query.
        Uri uri = Uri.parse(DomainHelper.getDomain(context, "efunPlatformPreferredUrl") + "cs_gameService.shtml")
                .buildUpon()
                .appendQueryParameter("fromType", "app")
                .appendQueryParameter("uid", entity.getUid())
                .appendQueryParameter("timestamp", entity.getTimestamp())
                .appendQueryParameter("gameCode", entity.getGameCode())
                .appendQueryParameter("serverCode", entity.getServerCode())
                .appendQueryParameter("roleid", entity.getRoleId())
                .appendQueryParameter("loginType", entity.getLoginType())
                .appendQueryParameter("roleName", entity.getRoleName())
                .appendQueryParameter("language", ConfigUtil.getSdkLanguage(context))
                .appendQueryParameter("sign", entity.getSign())
                .build();
        Bundle bundle = new Bundle();
        bundle.putString("url", uri.toString());
        bundle.putBoolean("needCloseButton", true);
        setArguments(bundle);
    }
}
