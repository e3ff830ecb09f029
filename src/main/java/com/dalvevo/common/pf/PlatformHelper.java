package com.dalvevo.common.pf;

import android.content.Context;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.core.helper.CoreHelper;
import com.dalvevo.core.net.Constants;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.okhttp.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The platform server's requests (floating menu, member info, switch config, VIP tips, gift red
 * dot), and {@link #post}/{@link #get} that the platform presenters send theirs through. A request
 * goes to a domain's preferred url, then to its spare url ("efunPlatform" → efunPlatformPreferredUrl,
 * efunPlatformSpareUrl). Callbacks run on the main thread.
 */
public class PlatformHelper {

    private static final String TAG = "PlatformHelper";

    public static final String PLATFORM = "efunPlatform";
    public static final String GAME = "efunGame";
    public static final String PAY = "efunPay";
    public static final String IMG_UPLOAD = "efunImgUpload";

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss", sent as ltClient.
     */
    private static String formatDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    private static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put(Constants.header.accept, "application/json");
        return headers;
    }

    /**
     * POSTs the params form-encoded to domain + path (domain as {@link #PLATFORM}, {@link #GAME},
     * {@link #PAY}, {@link #IMG_UPLOAD}).
     */
    public static void post(Context context, String domain, String path, Map<String, String> params, Callback callback) {
        Request.post(context, CoreHelper.getDomain(context, domain + "PreferredUrl") + path,
                CoreHelper.getDomain(context, domain + "SpareUrl") + path,
                "application/x-www-form-urlencoded", headers(), params, callback);
    }

    /**
     * GETs domain + path with the params in the query.
     */
    public static void get(Context context, String domain, String path, Map<String, String> params, Callback callback) {
        Request.get(context, CoreHelper.getDomain(context, domain + "PreferredUrl") + path,
                CoreHelper.getDomain(context, domain + "SpareUrl") + path, headers(), params, callback);
    }

    /**
     * The platform's switch config: menu urls and tab switches.
     */
    public static void cdkg(Context context, final PlatformCallback.CdkgCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "tn");
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("versionCode", "v2");
        params.put("mix", "true");
        get(context, PLATFORM, "cdkg/get.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                callback.onSuccess(GsonUtil.fromJson(body, CdkgBean.class));
            }

            @Override
            public void fail(String message) {
                callback.onFail(message);
            }
        });
    }

    /**
     * The VIP tips shown after login; the reply goes to the callback as it came.
     */
    public static void getTipsMessage(Context context, String uid, String timestamp, String sign,
                                      final PlatformCallback.TipsMessageCallback callback) {
        Map<String, String> params = userParams(context, uid, timestamp, sign);
        post(context, PLATFORM, "v3/vip/tips.shtml", params, tipsCallback(callback));
    }

    /**
     * Marks the tip with this id as seen, so that it is not shown again.
     */
    public static void closeTipsMessage(Context context, String uid, String timestamp, String sign, String id,
                                        final PlatformCallback.TipsMessageCallback callback) {
        Map<String, String> params = userParams(context, uid, timestamp, sign);
        params.put("id", id);
        post(context, PLATFORM, "v3/vip/closeTips.shtml", params, tipsCallback(callback));
    }

    private static Callback tipsCallback(final PlatformCallback.TipsMessageCallback callback) {
        return new Callback() {
            @Override
            public void success(String header, String body) {
                callback.onSuccess(body);
            }

            @Override
            public void fail(String message) {
                LogUtil.w(TAG, "tips: " + message);
                callback.onError();
            }
        };
    }

    /**
     * The params of a request signed for the user: uid, timestamp, sign, gameCode, language, platform.
     */
    public static Map<String, String> userParams(Context context, String uid, String timestamp, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("language", ConfigUtil.getSdkLanguage(context));
        params.put("platform", "tn");
        return params;
    }

    /**
     * The params of the platform presenters' member requests: token, crossdomain, language, platform.
     */
    public static Map<String, String> tokenParams(Context context, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("crossdomain", "false");
        params.put("language", ConfigUtil.getSdkLanguage(context));
        params.put("platform", "tn");
        return params;
    }

    /**
     * Whether the gift centre has something new for this role; the reply goes to the callback as it
     * came.
     */
    public static void getGiftRedDotInfo(Context context, String uid, String serverCode, String roleId,
                                         String timestamp, String sign,
                                         final PlatformCallback.GiftRedDotInfoCallback callback) {
        Map<String, String> params = userParams(context, uid, timestamp, sign);
        params.put("serverCode", serverCode);
        params.put("roleId", roleId);
        post(context, PLATFORM, "v3/gift/redDotInfo.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                callback.onSuccess(body);
            }

            @Override
            public void fail(String message) {
                LogUtil.w(TAG, "getGiftRedDotInfo: " + message);
                callback.onError();
            }
        });
    }

    /**
     * The user's platform profile and token. version is the platform's version.
     */
    public static void getMemberInfo(Context context, String version, String loginType, String roleId,
                                     String serverCode, String sign, String timestamp, String uid,
                                     final long createTime, final PlatformCallback.MemberInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appPackageVersion", version);
        params.put("channel", "efun");
        params.put("crossdomain", "false");
        params.put("deviceType", "android");
        params.put("deviceinfo", DeviceUtil.getDeviceType());
        params.put("fromType", "sdk");
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("gamePackageVersion", PackageUtil.getVersionName(context));
        params.put("language", ConfigUtil.getSdkLanguage(context));
        params.put("loginType", loginType);
        params.put("ltClient", formatDate());
        params.put("platform", "tn");
        params.put("roleId", roleId);
        params.put("screenHV", "H");
        params.put("serverCode", serverCode);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("uid", uid);
        post(context, PLATFORM, "v2/member_getMemberInfo.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                callback.onSuccess(GsonUtil.fromJson(body, MemberInfo.class), createTime);
            }

            @Override
            public void fail(String message) {
                callback.onFail(message);
            }
        });
    }

    /**
     * The floating menu's items for this user. onlineTime is OnlineTimeCounter's record of the last
     * session.
     */
    public static void openFloatButton(Context context, String version, String payFrom, String onlineTime,
                                       String uid, String sign, String timestamp, String level,
                                       final long createTime, final PlatformCallback.FloatingButtonCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("flag", "platformButton");
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("isNew", "1");
        params.put("language", ConfigUtil.getSdkLanguage(context));
        params.put("osVersion", DeviceUtil.getOsVersion());
        params.put("packageVersion", version);
        params.put("payFrom", payFrom);
        params.put("plateFormOnline", onlineTime);
        params.put("roleLevel", level);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("userId", uid);
        params.put("versionCode", PackageUtil.getVersionName(context));
        post(context, GAME, "game_openFloatButton.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                callback.onSuccess(GsonUtil.fromJson(body, FloatingButtons.class), createTime);
            }

            @Override
            public void fail(String message) {
                callback.onFail(message);
            }
        });
    }
}
