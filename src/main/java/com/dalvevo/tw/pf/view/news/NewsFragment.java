package com.dalvevo.tw.pf.view.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.webview.WebViewFragment;

import java.util.List;

/**
 * 最新消息与活动: the activity page of the switch config (menu id "4") inside the platform, with
 * the user's and role's params as the "activity" item opens it in the browser. Without that menu
 * the page stays empty and a toast tells so.
 */
public class NewsFragment extends WebViewFragment {

    /**
     * The url of the menu with this id; "" when there is none.
     */
    public static String menuUrl(Context context, String id) {
        List<CdkgBean.DataBean.SubListBean> menus = PlatformManager.getInstance().getMenuInfoList(context);
        if (menus != null) {
            for (CdkgBean.DataBean.SubListBean menu : menus) {
                if (id.equals(menu.getId()) && menu.getUrl() != null) {
                    return menu.getUrl();
                }
            }
        }
        return "";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        String url = menuUrl(context, "4");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, R.string.m_twpf_activity_url_empty, Toast.LENGTH_SHORT).show();
        } else {
            PlatformEntity entity = ((PlatformActivity) context).getPlatformEntity();
            url = url + (url.contains("?") ? "&" : "?") + "gameCode=" + entity.getGameCode()
                    + "&uid=" + entity.getUid() + "&serverCode=" + entity.getServerCode()
                    + "&roleId=" + entity.getRoleId() + "&sign=" + entity.getSign()
                    + "&timestamp=" + entity.getTimestamp();
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("needCloseButton", true);
        setArguments(bundle);
    }
}
