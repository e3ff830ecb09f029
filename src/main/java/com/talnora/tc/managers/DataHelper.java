/*
 * Persists login, account and site settings through SPUtil under fixed string keys, so every
 * screen reads and writes the same stored values through static helpers. The recent-accounts list
 * is stored as one JSON array string, with account and password encrypted by EfunCipher on write
 * and decrypted on read, newest entry first, capped at three. Auto-login state is spread over
 * several keys (type, third-party id, icon, sign, timestamp, user id, token) plus a boolean flag.
 * The save methods set that flag, and isAutoLogin reads it and clears it.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.bean.AccountInfoEntity;
import com.talnora.tc.bean.LoginBean;
import com.talnora.tc.network.been.ServiceSwitchEntity;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.SPUtil;
import com.facebook.internal.ImageRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 数据服务者，统一项目中所有存储/读取SharePreference的操作，复用数据<br>
 */
public class DataHelper {
    private static final String PROTOCOL_DIALOG_DISPLAY = "PROTOCOL_DIALOG_DISPLAY";//对话框显示标识
    /**
     * Key for the remember-account choice; no method in this class reads or writes it.
     */
    private static final String IS_NEED_REMENBER_ACCOUNT = "IS_NEED_REMEMBER_ACCOUNT";//是否选择记住账号

    private static final String AUTO_LOGIN_TYPE = "AUTO_LOGIN_TYPE";//自动登录类型
    private static final String AUTO_LOGIN_ICON = "AUTO_LOGIN_ICON";//自动登录图标
    private static final String AUTO_LOGIN_THIRDPLATEID = "AUTO_LOGIN_THIRDPLATEID";//第三方id
    private static final String AUTO_LOGIN_POPUP = "AUTO_LOGIN_POPUP";//是否弹窗

    private static final String LOGIN_SIGN = "LOGIN_SIGN";//加密串
    private static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";//加密串使用的时间戳
    private static final String LOGIN_USERID = "LOGIN_USERID";//用户id
    private static final String LOGIN_ACCESSTOKEN = "LOGIN_ACCESS_TOKEN";//用户acesstoken

    /**
     * One-shot flag: the saveAutoLoginInfo overloads set it true, saveAutoLoginType and
     * clearAutoLoginInfo set it false, and isAutoLogin resets it to false whenever it reads it as
     * true.
     */
    private static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";//是否需要自动登录，标识符

    /**
     * Holds the JSON array string written by accountInfo2JsonString and parsed by
     * getRecentlyAccountInfo.
     */
    private static final String RECENTLY_ACCOUNT_INFO = "RECENTLY_ACCOUNT_INFO";//最近的帐号信息
    private static final String PROTOCOL_URL = "PROTOCOL_URL";

    private static final String ANNOUNCEMENT_URL = "ANNOUNCEMENT_URL";

    private static final String THIRD_LOGIN_TYPE = "Third_Login_Type";

    private static final String SERVICE_SUBJECT = "SERVICE_SUBJECT";
    private static final String SERVICE_RECEIVER = "SERVICE_RECEIVER";
    private static final String SERVICE_URL = "SERVICE_URL";

    private static final String MANAGE_OFFICIAL_WEBSITE = "MANAGE_OFFICIAL_WEBSITE";//入驻游戏官方网址
    private static final String MANAGE_BAHA_WEBSITE = "MANAGE_BAHA_WEBSITE";//入驻游戏巴哈网址
    private static final String MANAGE_FACEBOOK_WEBSITE = "MANAGE_FACEBOOK_WEBSITE";//入驻游戏facebook网址

    //E-Mail表単保存字段
    private static final String EAPP_ACCOUNT_NAME = "EAPP_ACCOUNT_NAME";//E-Mail表単保存
    private static final String EAPP_LOGIN_TYPE = "EAPP_LOGIN_TYPE";//E-Mail表単保存,登陸類型用

    private static final String FACEBOOK_ACCOUNT_NAME = "FACEBOOK_ACCOUNT_NAME";
    private static final String GOOGLE_ACCOUNT_NAME = "GOOGLE_ACCOUNT_NAME";

    public static void saveProtocolUrl(Context ctx,String purl) {
        SPUtil.save(ctx, PROTOCOL_URL,purl);
    }
    public static String getProtocolUrl(Context ctx) {
        return SPUtil.get(ctx, PROTOCOL_URL);
    }
    /**
     * The advertiser keys are read here as literals; this class has no matching save methods for
     * them.
     */
    public static String getPartnerName(Context ctx) {
        return SPUtil.get(ctx, "ADS_PARTNER_NAME");
    }

    public static String getAdvertisersName(Context ctx) {
        return SPUtil.get(ctx, "ADS_ADVERTISERS_NAME");
    }
    public static void saveManageOfficialWebsite(Context ctx,String purl) {
        SPUtil.save(ctx, MANAGE_OFFICIAL_WEBSITE,purl);
    }
    public static String getManageOfficialWebsite(Context ctx) {
        return SPUtil.get(ctx, MANAGE_OFFICIAL_WEBSITE);
    }
    public static void saveManageBahaWebsite(Context ctx,String purl) {
        SPUtil.save(ctx, MANAGE_BAHA_WEBSITE,purl);
    }
    public static String getManageBahaWebsite(Context ctx) {
        return SPUtil.get(ctx, MANAGE_BAHA_WEBSITE);
    }
    public static void saveManageFacebookWebsite(Context ctx,String purl) {
        SPUtil.save(ctx, MANAGE_FACEBOOK_WEBSITE,purl);
    }
    public static String getManageFacebookWebsite(Context ctx) {
        return SPUtil.get(ctx, MANAGE_FACEBOOK_WEBSITE);
    }
    public static void saveAnnouncementUrl(Context ctx,String purl) {
        SPUtil.save(ctx, ANNOUNCEMENT_URL,purl);
    }
    public static String getAnnouncementUrl(Context ctx) {
        return SPUtil.get(ctx, ANNOUNCEMENT_URL);
    }
    public static void  setProtocolDialogDisplay(Context ctx,boolean res) {
        SPUtil.saveBooleen(ctx, PROTOCOL_DIALOG_DISPLAY, res);
    }
    public static boolean getProtocolDialogDisplay(Context ctx) {
        return SPUtil.getBooleen(ctx, PROTOCOL_DIALOG_DISPLAY);
    }

    /**
     * Records which login type and third-party id were used but turns the auto-login flag off, so
     * isAutoLogin returns false until a saveAutoLoginInfo overload runs.
     */
    public static void saveAutoLoginType(Context ctx,String loginType,String thirdplateid) {
        SPUtil.save(ctx, AUTO_LOGIN_TYPE, loginType);
        SPUtil.save(ctx, AUTO_LOGIN_THIRDPLATEID, thirdplateid);
        SPUtil.saveBooleen(ctx, IS_AUTO_LOGIN,false);

    }
    public static void saveAutoLoginPopup(Context ctx,String isAutoLoginPopup) {
        SPUtil.save(ctx, AUTO_LOGIN_POPUP, isAutoLoginPopup);

    }
    /**
     * Blanks the type, id, icon, sign and timestamp keys; LOGIN_USERID and LOGIN_ACCESSTOKEN keep
     * their values.
     */
    public static void clearAutoLoginInfo(Context ctx) {
        SPUtil.save(ctx, AUTO_LOGIN_TYPE, "");
        SPUtil.save(ctx, AUTO_LOGIN_THIRDPLATEID, "");
        SPUtil.save(ctx, AUTO_LOGIN_ICON, "");
        SPUtil.save(ctx, LOGIN_SIGN, "");
        SPUtil.save(ctx, LOGIN_TIMESTAMP, "");
        SPUtil.saveBooleen(ctx, IS_AUTO_LOGIN,false);
    }
    /**
     * A null argument wipes the stored auto-login data instead of saving, so callers can pass null
     * to log out.
     */
    public static void saveAutoLoginInfo(Context ctx,LoginParameters loginParameters) {
        if(loginParameters == null) {
            clearAutoLoginInfo(ctx);
            return;
        }
        SPUtil.save(ctx, AUTO_LOGIN_TYPE, loginParameters.getLoginType() );
        SPUtil.save(ctx, AUTO_LOGIN_THIRDPLATEID, loginParameters.getThirdPlateId());
        SPUtil.save(ctx, AUTO_LOGIN_ICON, loginParameters.getUserIconUrl());
        SPUtil.save(ctx, LOGIN_SIGN, loginParameters.getSign());
        // The numeric timestamp is stored as its decimal string because every value here except
        // the flags goes through the string save.
        SPUtil.save(ctx, LOGIN_TIMESTAMP, String.valueOf(loginParameters.getTimestamp()));
        SPUtil.saveBooleen(ctx, IS_AUTO_LOGIN,true);

    }
    /**
     * Unlike the LoginParameters overload, this one leaves AUTO_LOGIN_TYPE and the third-party id
     * untouched and adds the user id and access token. Both overloads set the flag to true.
     */
    public static void saveAutoLoginInfo(Context ctx, LoginBean loginBean) {
        if(loginBean == null || loginBean.getData() == null){
            clearAutoLoginInfo(ctx);
            return;
        }
        SPUtil.save(ctx, LOGIN_SIGN, loginBean.getData().getSign());
        SPUtil.save(ctx, LOGIN_TIMESTAMP, loginBean.getData().getTimestamp());
        SPUtil.save(ctx, LOGIN_USERID, loginBean.getData().getUserId());
        SPUtil.save(ctx, LOGIN_ACCESSTOKEN, loginBean.getData().getAccessToken());
        SPUtil.saveBooleen(ctx, IS_AUTO_LOGIN,true);

    }

    /**
     * Consumes the flag: a true flag is reset to false before any checks, so a second call returns
     * false even when the first returned true. Once the flag is consumed, the stored login type
     * decides which saved data must be present. For "efun", the most recent saved account needs a
     * non-empty account and password. For "google", the third-party id and Google account name are
     * needed. For "baha" and "mac", only the third-party id is needed. Any other type returns
     * false.
     */
    public static boolean isAutoLogin(Context ctx) {
        SPUtil.getBooleen(ctx, IS_AUTO_LOGIN);
        if(SPUtil.getBooleen(ctx, IS_AUTO_LOGIN)) {
            SPUtil.saveBooleen(ctx, IS_AUTO_LOGIN,false);
            if(!TextUtils.isEmpty(SPUtil.get(ctx, AUTO_LOGIN_TYPE))){
                String loginType=SPUtil.get(ctx, AUTO_LOGIN_TYPE);
                if("efun".equals(loginType)){
                    AccountInfoEntity lastAccountInfo = DataHelper.getLastAccountInfo(ctx);
                    if (lastAccountInfo == null) {
                        return false;
                    }
                    if(TextUtils.isEmpty(lastAccountInfo.getAccount())) {
                        return false;
                    }
                    if(TextUtils.isEmpty(lastAccountInfo.getPassword())) {
                        return false;
                    }
                    return true;
                }
                else if("fb".equals(loginType)) {
                    if(TextUtils.isEmpty(SPUtil.get(ctx, AUTO_LOGIN_THIRDPLATEID))){
                        return false;
                    }
                    // For "fb" this also requires a non-empty value stored under a key equal to
                    // the third-party id string itself, and then a saved Facebook account name.
                    if(TextUtils.isEmpty(SPUtil.get(ctx,SPUtil.get(ctx, AUTO_LOGIN_THIRDPLATEID)))){
                        return false;
                    }
                    return !TextUtils.isEmpty(DataHelper.getFacebookAccountName(ctx));
                }
                else if("google".equals(loginType)) {
                    if(TextUtils.isEmpty(SPUtil.get(ctx, AUTO_LOGIN_THIRDPLATEID))){
                        return false;
                    }
                    return !TextUtils.isEmpty(DataHelper.getGoogleAccountName(ctx));
                }
                else if("baha".equals(loginType)){
                    return !TextUtils.isEmpty(SPUtil.get(ctx, AUTO_LOGIN_THIRDPLATEID));
                }
                else if("mac".equals(loginType)){
                    return !TextUtils.isEmpty(SPUtil.get(ctx, AUTO_LOGIN_THIRDPLATEID));
                }
                else {
                    return false;
                }
            }else{
                return false;
            }
        }

        return false;
    }

    /**
     * Returns true unless the stored popup value is exactly "1", so an unset value means the popup
     * is shown.
     */
    public static boolean isAutoLoginPopup(Context ctx) {
       String popup = SPUtil.get(ctx, AUTO_LOGIN_POPUP);
       return !"1".equals(popup);
    }
    public static String getAutoLoginType(Context ctx) {
        return SPUtil.get(ctx, AUTO_LOGIN_TYPE);
    }
    /**
     * Keeps at most three recent accounts, newest at index 0. An existing entry with the same
     * account is dropped first, so re-saving moves it to the front. For example, saving D over
     * [A,B,C] trims C and gives [D,A,B]; saving B over [A,B,C] removes B, leaves two entries, and
     * gives [B,A,C].
     */
    public static void saveAccountInfo(Context context, String account, String password, boolean isRememberPassword) {
        List<AccountInfoEntity> accountInfoList = DataHelper.getRecentlyAccountInfo(context);

        // 1.防止重复保存同一个帐号信息
        Iterator<AccountInfoEntity> iterator = accountInfoList.iterator();
        while (iterator.hasNext()) {
            AccountInfoEntity info = iterator.next();
            // Stored entries must have a non-null account here. Only the first match is removed,
            // because the loop breaks right after removing it.
            if (info.getAccount().equals(account)) {
                accountInfoList.remove(info);
                break;
            }
        }
        // 2.最近使用的帐号3个
        if (accountInfoList.size() >= 3) {
            accountInfoList.remove(2);
        }
        // 3.创建新的帐号信息，并加入"最近"列表，并排在首位，新的项目在头部
        AccountInfoEntity newInfo = new AccountInfoEntity(account, password, isRememberPassword);
        accountInfoList.add(0, newInfo);

        // 4.保存
        SPUtil.save(context, RECENTLY_ACCOUNT_INFO, accountInfo2JsonString(accountInfoList));
    }

    /**
     * 获取上一次登录的账户名，没有则返回空字符串
     *
     * @param context
     *            上下文语境
     * @return 上一次登录的账户名
     * @see #getLastPassword(Context)
     */
    public static String getLastAccount(Context context) {
        AccountInfoEntity info = getLastAccountInfo(context);
        return info == null ? "" : info.getAccount();
    }

    /**
     * 获取上一次登录的密码，没有则返回空字符串
     *
     * @param context
     *            上下文语境
     * @return 上一次登录的密码
     * @see #getLastAccount(Context)
     */
    public static String getLastPassword(Context context) {
        AccountInfoEntity info = getLastAccountInfo(context);
        return info == null ? "" : info.getPassword();
    }
    /**
     * 获取上一次登录帐号的所有信息
     *
     * @param context
     *            上下文语境
     * @return 上一次登录帐号的所有信息
     * @see #getLastAccount(Context)
     */
    public static AccountInfoEntity getLastAccountInfo(Context context) {
        // The head of the list is the most recent login, because saveAccountInfo always inserts at
        // index 0.
        List<AccountInfoEntity> infoList = getRecentlyAccountInfo(context);
        return (infoList == null)||infoList.isEmpty() ? null : infoList.get(0);
    }

    /**
     * 获取最近使用的账号的信息
     *
     * @param context
     *            上下文语境
     */
    public static List<AccountInfoEntity> getRecentlyAccountInfo(Context context) {
        // Always returns a new non-null list that callers may modify. An unset or empty key gives
        // an empty list.
        List<AccountInfoEntity> list = new ArrayList<AccountInfoEntity>();

        String jsonString = SPUtil.get(context, RECENTLY_ACCOUNT_INFO);
        if (TextUtils.isEmpty(jsonString)) {
            return list;
        }

        // 2.解析Json字符串
        try {
            // If the stored string is not a valid JSON array, the constructor throws and the
            // method returns the still-empty list. Elements that are not objects are skipped.
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                AccountInfoEntity info = new AccountInfoEntity();
                // A missing field reads as an empty string before decryption, and rememberPwd
                // defaults to false.
                info.setAccount(EfunCipher.decryptEfunData(jsonObject.optString("account")));
                info.setPassword(EfunCipher.decryptEfunData(jsonObject.optString("password")));
                info.setRememberPwd(jsonObject.optBoolean("rememberPwd"));
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 账号信息转Json字符串
     *
     * @param list
     *            账号信息
     * @return 转成的Json字符串
     */
    private static String accountInfo2JsonString(List<AccountInfoEntity> list) {
        // An empty list is saved as "", which getRecentlyAccountInfo reads back as an empty list.
        if ((list == null) || (list.size() == 0)) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (AccountInfoEntity info : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account", EfunCipher.encryptEfunData(info.getAccount()));
                jsonObject.put("password", EfunCipher.encryptEfunData(info.getPassword()));
                jsonObject.put("rememberPwd", info.isRememberPwd());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            // If a put fails, the array keeps the entries added before the failure, and that
            // partial array is what gets saved.
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * 删除指定帐号信息
     *
     * @param context
     *            上下文语境
     * @param account
     *            要删除的帐号
     */
    public static void deleteAccountInfo(Context context, String account) {
        // If no entry matches, the list is still re-encoded and saved with its entries unchanged.
        List<AccountInfoEntity> accountInfoList = DataHelper.getRecentlyAccountInfo(context);

        // 1.删除指定的帐号信息
        Iterator<AccountInfoEntity> iterator = accountInfoList.iterator();
        while (iterator.hasNext()) {
            AccountInfoEntity info = iterator.next();
            if (info.getAccount().equals(account)) {
                accountInfoList.remove(info);
                break;
            }
        }

        // 2.保存剩余的帐号信息
        SPUtil.save(context, RECENTLY_ACCOUNT_INFO, accountInfo2JsonString(accountInfoList));
    }

    public static String getLoginSign(Context ctx) {
        return SPUtil.get(ctx, LOGIN_SIGN);
    }
    public static String getLoginTimeStamp(Context ctx) {
        return SPUtil.get(ctx, LOGIN_TIMESTAMP);
    }

    /**
     * Reads the same key as getAutoLoginType.
     */
    public static String getLoginType(Context ctx) {
        return SPUtil.get(ctx, AUTO_LOGIN_TYPE);
    }
    public static String getLoginUserId(Context ctx) {
        return SPUtil.get(ctx, LOGIN_USERID);
    }

    public static String getLoginAccessToken(Context ctx) {
        return SPUtil.get(ctx, LOGIN_ACCESSTOKEN);
    }


    /**
     * The type checks run in sequence, and each match overwrites iconUrl. For "fb", the Facebook
     * SDK builds a 96x96 profile-picture URI from the third-party id. For "google", the icon
     * cached under AUTO_LOGIN_ICON plus the id is used, or else a bundled Google icon. "baha" and
     * "mac" get bundled icons, and "efun" looks up AUTO_LOGIN_ICON plus the user id. Anything left
     * empty falls back to the default icon string resource.
     */
    public static String getAutoLoginIcon(Context ctx) {
        String loginType = DataHelper.getAutoLoginType(ctx);
        String thirdPlateId = DataHelper.getAutoLoginThirdplateid(ctx);
        String userId = DataHelper.getLoginUserId(ctx);
        String iconUrl = null;
        if("fb".equals(loginType) && !TextUtils.isEmpty(thirdPlateId)) {
            try {
                iconUrl = String.valueOf(ImageRequest.getProfilePictureUri(thirdPlateId, 96,96));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if("google".equals(loginType) && !TextUtils.isEmpty(thirdPlateId)) {
            iconUrl = SPUtil.get(ctx, AUTO_LOGIN_ICON+ thirdPlateId);
            if(TextUtils.isEmpty(iconUrl)) {
                iconUrl = ResourceUtil.getString(ctx,"e_twui4_google_icon");
            }
        }
        if("baha".equals(loginType)) {
            iconUrl = ResourceUtil.getString(ctx,"e_twui4_baha_icon");
        }
        if("mac".equals(loginType)) {
            iconUrl = ResourceUtil.getString(ctx,"e_twui4_mac_icon");
        }
        if("efun".equals(loginType) && !TextUtils.isEmpty(userId)) {
            iconUrl = SPUtil.get(ctx, AUTO_LOGIN_ICON+ userId);
        }
        if(TextUtils.isEmpty(iconUrl)) {
            iconUrl = ResourceUtil.getString(ctx,"e_twui4_default_icon");
        }
        return iconUrl;
    }
    /**
     * Writes the per-id icon key that getAutoLoginIcon reads. Nothing is saved when either
     * argument is empty, so an existing cached icon is not overwritten with a blank.
     */
    public static void savaIconUrlbyId(Context ctx, String thirdPlateId, String iconurl) {
        if(!TextUtils.isEmpty(thirdPlateId) && !TextUtils.isEmpty(iconurl)) {
            SPUtil.save(ctx, AUTO_LOGIN_ICON + thirdPlateId, iconurl);
        }
    }
    public static String getAutoLoginThirdplateid(Context ctx) {
        return SPUtil.get(ctx, AUTO_LOGIN_THIRDPLATEID);
    }
    public static void saveThirdLoginType(Context ctx,String type) {
        SPUtil.save(ctx, THIRD_LOGIN_TYPE, type);
    }
    public static String getThirdLoginType(Context ctx) {
        return SPUtil.get(ctx, THIRD_LOGIN_TYPE);
    }


    /**
     * The entity must be non-null because it is dereferenced directly. Its URL, email and subject
     * map one-to-one onto the keys that getCustomServiceInfo reads back.
     */
    public static void saveCustomServiceInfo(Context ctx, ServiceSwitchEntity entity) {
        SPUtil.save(ctx, SERVICE_URL, entity.getUrl());
        SPUtil.save(ctx, SERVICE_RECEIVER, entity.getEmail());
        SPUtil.save(ctx, SERVICE_SUBJECT, entity.getEmailSubject());
    }

    /**
     * Builds a fresh entity on each call from the three stored values, whether or not they were
     * ever saved.
     */
    public static ServiceSwitchEntity getCustomServiceInfo(Context context) {
        ServiceSwitchEntity serviceSwitchEntity =  new ServiceSwitchEntity();
        serviceSwitchEntity.setEmail(SPUtil.get(context, SERVICE_RECEIVER));
        serviceSwitchEntity.setEmailSubject(SPUtil.get(context, SERVICE_SUBJECT));
        serviceSwitchEntity.setUrl(SPUtil.get(context, SERVICE_URL));
        return  serviceSwitchEntity;
    }


    public static void saveEappAccountName(Context context,String strAccountName){
        SPUtil.save(context, EAPP_ACCOUNT_NAME, strAccountName);
    }

    public static String getEappAccountName(Context context){
        return SPUtil.get(context,EAPP_ACCOUNT_NAME);
    }

    public static void saveEappLoginType(Context context,String strLoginType){
        SPUtil.save(context, EAPP_LOGIN_TYPE, strLoginType);
    }

    public static String getEappLoginType(Context context){
        return SPUtil.get(context,EAPP_LOGIN_TYPE);
    }

    public static void saveFacebookAccountName(Context ctx, String accountName) {
        SPUtil.save(ctx, FACEBOOK_ACCOUNT_NAME, accountName);
    }
    public static String getFacebookAccountName(Context ctx) {
        return SPUtil.get(ctx, FACEBOOK_ACCOUNT_NAME);
    }

    public static void saveGoogleAccountName(Context ctx, String accountName) {
        SPUtil.save(ctx, GOOGLE_ACCOUNT_NAME, accountName);
    }
    public static String getGoogleAccountName(Context ctx) {
        return SPUtil.get(ctx, GOOGLE_ACCOUNT_NAME);
    }
}
