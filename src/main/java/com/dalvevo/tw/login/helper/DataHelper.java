/*
 * Stores and reads the login state in the shared key-value file through SpUtil, using fixed string
 * keys plus keys built by adding an account or platform id to the icon key. A successful login is
 * recorded in two steps: saveAutoLoginType records the login type and third-party id and resets
 * the auto-login flag, then saveAutoLoginInfo writes sign, timestamp, user id and access token and
 * sets the flag to true. If these run in the other order, the flag ends up false. isAutoLogin
 * consumes that flag once and checks that the stored data for the recorded type is complete.
 * getAutoLoginIcon picks an icon from the stored type, per-id icon entries and string resources.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.login.bean.LoginAuthBean;

public class DataHelper {
    /**
     * Auto-login flag that isAutoLogin reads once and resets; only saveAutoLoginInfo sets it to
     * true.
     */
    private static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
    /**
     * Key prefix; the stored per-account icon key is this value followed by a user id or
     * third-party id.
     */
    private static final String AUTO_LOGIN_ICON = "AUTO_LOGIN_ICON";

    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String AUTO_LOGIN_TYPE= "AUTO_LOGIN_TYPE";
    private static final String LOGIN_SIGN = "LOGIN_SIGN";
    private static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";
    private static final String LOGIN_USERID = "LOGIN_USERID";
    private static final String AUTO_LOGIN_THIRDPLATEID = "AUTO_LOGIN_THIRDPLATEID";
    private static final String FACEBOOK_ACCOUNT_NAME = "FACEBOOK_ACCOUNT_NAME";
    private static final String GOOGLE_ACCOUNT_NAME = "GOOGLE_ACCOUNT_NAME";

    private static final String HMS_ACCOUNT_NAME = "HMS_ACCOUNT_NAME";
    private static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
    private static final String LOGIN_USERNAME = "LOGIN_USERNAME";
    private static final String AUTO_LOGIN_POPUP = "AUTO_LOGIN_POPUP";
    private static final String EAPP_ACCOUNT_NAME = "EAPP_ACCOUNT_NAME";
    private static final String EAPP_LOGIN_TYPE = "EAPP_LOGIN_TYPE";
    private static final String THIRD_LOGIN_TYPE = "Third_Login_Type";

    /**
     * 是否自动登录
     */
    public static boolean isAutoLogin(Context context) {
        // A missing flag reads as false through SpUtil, so a fresh install never auto-logs in.
        boolean aBoolean = SpUtil.getBoolean(context, IS_AUTO_LOGIN);
        if (!aBoolean) {
            return false;
        }
        /* 用完必须要置false */
        SpUtil.saveBoolean(context, IS_AUTO_LOGIN, false);
        // The flag is already reset at this point, so every later false return still uses up the
        // auto-login until saveAutoLoginInfo runs again.
        String loginType = SpUtil.get(context, AUTO_LOGIN_TYPE);
        if (TextUtils.isEmpty(loginType)) {
            return false;
        }
        if (HomeViewManager.TYPE_EFUN.equals(loginType)) {
            if (TextUtils.isEmpty(AccountHelper.getLastAccount(context))) {
                return false;
            }
            return !TextUtils.isEmpty(AccountHelper.getLastPassword(context));
        }
        if (HomeViewManager.TYPE_FACEBOOK.equals(loginType)) {
            String thirdPlateId = SpUtil.get(context, AUTO_LOGIN_THIRDPLATEID);
            if (TextUtils.isEmpty(thirdPlateId)) {
                return false;
            }
            // The third-party id is itself a key, and its stored value must be non-empty. For
            // example, with id "abc" the code reads the entry named "abc".
            if (TextUtils.isEmpty(SpUtil.get(context, thirdPlateId))) {
                return false;
            }
            return !TextUtils.isEmpty(getFacebookAccountName(context));
        }
        if (HomeViewManager.TYPE_GOOGLE.equals(loginType)) {
            // Unlike Facebook, Google only needs the id to be present, not a value stored under
            // it.
            if (TextUtils.isEmpty(SpUtil.get(context, AUTO_LOGIN_THIRDPLATEID))) {
                return false;
            }
            return !TextUtils.isEmpty(getGoogleAccountName(context));
        }
        // These three types need nothing beyond a non-empty third-party id; any unrecognized type
        // falls through to false.
        if (HomeViewManager.TYPE_BAHA.equals(loginType)
                || HomeViewManager.TYPE_HUAWEI.equals(loginType)
                || HomeViewManager.TYPE_MAC.equals(loginType)) {
            return !TextUtils.isEmpty(SpUtil.get(context, AUTO_LOGIN_THIRDPLATEID));
        }
        return false;
    }

    /**
     * Reads the same key as getAutoLoginType.
     */
    public static String getLoginType(Context context) {
        return SpUtil.get(context,AUTO_LOGIN_TYPE);
    }

    public static String getAccessToken(Context context) {
        return SpUtil.get(context,ACCESS_TOKEN);
    }

    public static String getLoginSign(Context context) {
        return SpUtil.get(context,LOGIN_SIGN);
    }

    public static String getLoginTimeStamp(Context context) {
        return SpUtil.get(context,LOGIN_TIMESTAMP);
    }

    public static String getLoginUserId(Context context) {
        return SpUtil.get(context,LOGIN_USERID);
    }

    public static void saveAutoLoginType(Context context,String type,String thirdPlateId) {
        SpUtil.save(context,AUTO_LOGIN_TYPE,type);
        SpUtil.save(context,AUTO_LOGIN_THIRDPLATEID,thirdPlateId);
        // Resets the flag so a type change alone never enables auto-login; saveAutoLoginInfo must
        // follow to set it.
        SpUtil.saveBoolean(context,IS_AUTO_LOGIN,false);
    }

    public static void saveEappLoginType(Context context, String type) {
        SpUtil.save(context,EAPP_LOGIN_TYPE,type);
    }

    public static String getEappLoginType(Context context) {
        return SpUtil.get(context,EAPP_LOGIN_TYPE);
    }

    public static String getAutoLoginType(Context context) {
        return SpUtil.get(context,AUTO_LOGIN_TYPE);
    }

    /**
     * The type checks exclude each other, so at most one branch sets icon. Types with no branch,
     * Facebook included, and branches that find nothing end at the default icon resource. For
     * example, type "google" with id "g1" reads the "AUTO_LOGIN_ICONg1" entry, then the Google
     * icon string if that entry is empty.
     */
    public static String getAutoLoginIcon(Context context) {
        String loginType = getAutoLoginType(context);
        String loginPlateId = getAutoLoginThirdplateid(context);
        String loginUserId = getLoginUserId(context);
        String icon = null;
        if (HomeViewManager.TYPE_FACEBOOK.equals(loginType)) {
            if (!TextUtils.isEmpty(loginPlateId)) {
                // Facebook falls back to the default icon
            }
        }
        if (HomeViewManager.TYPE_GOOGLE.equals(loginType)) {
            if (!TextUtils.isEmpty(loginPlateId)) {
                icon = SpUtil.get(context,AUTO_LOGIN_ICON + loginPlateId);
                if (TextUtils.isEmpty(icon)) {
                    icon = ResUtil.getString(context,"e_twui4_google_icon");
                }
            }
        }
        if (HomeViewManager.TYPE_BAHA.equals(loginType)) {
            icon = ResUtil.getString(context,"e_twui4_baha_icon");
        }

        if (HomeViewManager.TYPE_MAC.equals(loginType)) {
            icon = ResUtil.getString(context,"e_twui4_mac_icon");
        }

        if (HomeViewManager.TYPE_EFUN.equals(loginType)) {
            if (!TextUtils.isEmpty(loginUserId)) {
                icon = SpUtil.get(context,AUTO_LOGIN_ICON + loginUserId);
            }
        }
        if (TextUtils.isEmpty(icon)) {
            icon = ResUtil.getString(context,"e_twui4_default_icon");
        }
        return icon;
    }

    /**
     * Empty ids or URLs are ignored, so an existing icon entry is never overwritten with an empty
     * value.
     */
    public static void savaIconUrlbyId(Context context, String userId, String iconUrl) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(iconUrl)) {
            return;
        }
        SpUtil.save(context,AUTO_LOGIN_ICON + userId,iconUrl);
    }

    public static String getAutoLoginThirdplateid(Context context) {
        return SpUtil.get(context,AUTO_LOGIN_THIRDPLATEID);
    }

    public static String getFacebookAccountName(Context context) {
        return SpUtil.get(context,FACEBOOK_ACCOUNT_NAME);
    }

    public static void saveFacebookAccountName(Context context, String facebookAccountName) {
        SpUtil.save(context, FACEBOOK_ACCOUNT_NAME, facebookAccountName);
    }

    public static String getGoogleAccountName(Context context) {
        return SpUtil.get(context,GOOGLE_ACCOUNT_NAME);
    }

    public static void saveGoogleAccountName(Context context, String googleAccountName) {
        SpUtil.save(context, GOOGLE_ACCOUNT_NAME, googleAccountName);
    }

    public static String getHmsAccountName(Context context) {
        return SpUtil.get(context,HMS_ACCOUNT_NAME);
    }

    public static void saveHmsAccountName(Context context, String hmsAccountName) {
        SpUtil.save(context, HMS_ACCOUNT_NAME, hmsAccountName);
    }

    /**
     * Returns true unless the stored value is exactly "1"; a missing value reads as "" and so also
     * gives true.
     */
    public static boolean isAutoLoginPopup(Context context) {
        String popup = SpUtil.get(context, AUTO_LOGIN_POPUP);
        return !"1".equals(popup);
    }

    public static void saveAutoLoginPopup(Context context, String popup) {
        SpUtil.save(context, AUTO_LOGIN_POPUP, popup);
    }

    /**
     * A null bean clears the state instead. The flag is written last, after the four credential
     * values.
     */
    public static void saveAutoLoginInfo(Context context, LoginAuthBean loginAuthBean) {
        if (null == loginAuthBean){
            clearAutoLoginInfo(context);
            return;
        }
        SpUtil.save(context,LOGIN_SIGN,loginAuthBean.getSign());
        SpUtil.save(context,LOGIN_TIMESTAMP,loginAuthBean.getTimestamp());
        SpUtil.save(context,LOGIN_USERID,loginAuthBean.getUserId());
        SpUtil.save(context,ACCESS_TOKEN,loginAuthBean.getAccessToken());
        SpUtil.saveBoolean(context, IS_AUTO_LOGIN,true);
    }

    /**
     * Blanks the type, id, bare icon key, sign and timestamp, and resets the flag. The user id,
     * access token, account names and per-id icon entries are not written here.
     */
    public static void clearAutoLoginInfo(Context context) {
        SpUtil.save(context,AUTO_LOGIN_TYPE,"");
        SpUtil.save(context,AUTO_LOGIN_THIRDPLATEID,"");
        SpUtil.save(context,AUTO_LOGIN_ICON,"");
        SpUtil.save(context,LOGIN_SIGN,"");
        SpUtil.save(context,LOGIN_TIMESTAMP,"");
        SpUtil.saveBoolean(context, IS_AUTO_LOGIN,false);
    }

    public static String getEappAccountName(Context context) {
        return SpUtil.get(context,EAPP_ACCOUNT_NAME);
    }

    public static void saveEappAccountName(Context context, String eappAccountName) {
        SpUtil.save(context, EAPP_ACCOUNT_NAME, eappAccountName);
    }

    public static String getThirdLoginType(Context context) {
        return SpUtil.get(context, THIRD_LOGIN_TYPE);
    }

    public static void saveThirdLoginType(Context context, String thirdLoginType) {
        SpUtil.save(context, THIRD_LOGIN_TYPE, thirdLoginType);
    }
}
