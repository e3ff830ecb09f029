package com.dalvevo.third;

import android.app.Activity;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.naver.glink.android.sdk.Glink;

/**
 * The game's Naver cafe (community), whose id is the setting e_config_cafe_id.
 */
public class CafeProxy {

    private static final String TAG = "CafeProxy";

    /**
     * Opens the cafe's home for the game user. Without a numeric cafe id nothing opens.
     */
    public static void cafeHome(Activity activity, String userId) {
        LogUtil.i(TAG, "cafeHome");
        int cafeId;
        try {
            cafeId = Integer.parseInt(ResourceUtil.getStringByName(activity, "e_config_cafe_id"));
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "cafeHome: e_config_cafe_id is not a cafe id");
            return;
        }
        Glink.init(activity, cafeId);
        Glink.setGameUserId(activity, userId);
        Glink.startHome(activity);
    }
}
