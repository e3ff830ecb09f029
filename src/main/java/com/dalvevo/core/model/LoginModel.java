/*
 * Builds one form of params for each account action and posts it to a path on the login server,
 * passing the outcome back through the caller's ModelCallback. Every public method starts from
 * params(), which lays down the game and device keys and then any extras, adds its own keys on
 * top, and hands the map to post(). post() builds a url from each login domain, sends through
 * Request.post and answers SUCCESS with the body or FAIL with the message, under the caller's tag.
 * postAndWait() turns post() into a blocking call for the package's other models, returning the
 * body or "" once the answer comes or 30 s pass.
 */
package com.dalvevo.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.core.helper.CoreHelper;
import com.dalvevo.core.net.Constants;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The account and login server's requests. Each is a form POST through {@link Request} to the
 * login domain (efunLoginPreferredUrl, then efunLoginSpareUrl) carrying the game's and device's
 * params, and ends in {@link ModelCallback#onModelResult} with the caller's tag.
 */
public class LoginModel {

    /**
     * Only the failure warning in post uses it.
     */
    private static final String TAG = "LoginModel";

    /**
     * Each path is appended by url() to a login domain that getDomain ends with "/", so a "v2/"
     * path reaches one directory below the others.
     */
    private static final String LOGIN = "standard_login.shtml";
    private static final String REGISTER = "standard_register.shtml";
    private static final String THIRD_LOGIN = "standard_thirdLogin.shtml";
    private static final String PHONE_LOGIN = "standard_phoneLogin.shtml";
    /**
     * Answers the captcha picture as hex text, not JSON.
     */
    private static final String IMAGE_VERIFY_CODE = "standard_imageVerifyCode.shtml";
    private static final String UNDO_CANCEL = "standard_undoCancel.shtml";
    private static final String REGISTER_VERIFY_CODE = "standard_registerVerifyCode.shtml";
    private static final String LOGIN_VERIFY_CODE = "standard_loginVerifyCode.shtml";
    private static final String SET_PHONE_PASSWORD = "standard_setPhonePassword.shtml";
    private static final String SET_PHONE_PASSWORD_VERIFY_CODE = "standard_setPhonePasswordVerifyCode.shtml";
    private static final String USER_INFO = "standard_getUserInfoByUserName.shtml";
    private static final String EMAIL_VERIFY_CODE = "standard_emailVerifyCode.shtml";
    private static final String BIND_EMAIL = "standard_bindEmail.shtml";
    private static final String PHONE_VERIFY_CODE = "standard_phoneVerifyCode.shtml";
    /**
     * Same file name as PHONE_VERIFY_CODE under "v2/"; getVerifyCodeAuthPhone picks it for an
     * empty account.
     */
    private static final String AUTH_PHONE_VERIFY_CODE = "v2/standard_phoneVerifyCode.shtml";
    private static final String BIND_PHONE = "standard_bindPhone.shtml";
    private static final String BIND_COUNT = "standard_bindCount.shtml";
    private static final String UPDATE_PASSWORD_VERIFY_CODE = "standard_updatePasswordVerifyCode.shtml";
    private static final String CHANGE_PASSWORD_BY_VERIFY_CODE = "standard_changePasswordByVerifyCode.shtml";
    private static final String CHANGE_PASSWORD = "standard_changePassword.shtml";
    private static final String CHECK_BIND = "standard_checkBind.shtml";
    private static final String BIND_ACCOUNT = "standard_bindAccount.shtml";
    private static final String ACTIVATION = "standard_preheatUsers.shtml";
    private static final String CHECK_IS_BOUND = "standard_checkIsBound.shtml";
    private static final String PHONE_STATE = "v2/standard_validateUserMessage.shtml";
    private static final String BIND_PHONE_WITH_UID = "v2/standard_bindPhoneByUid.shtml";
    private static final String BIND_USER_INFO = "v2/standard_bindUserInfo.shtml";
    private static final String USER_EXPAND = "v2/standard_userExpand.shtml";

    /**
     * Given to Request.post twice: as its content-type argument and as the Content-Type header
     * that post puts in the headers map.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    /**
     * extParams go in before the keys below, so on a clash the account, password and captcha
     * values here win, while extParams can still replace any of the base keys from params().
     */
    public static void login(Context context, int tag, String account, String password, String captcha,
                             String captchaToken, Map<String, String> extParams, ModelCallback callback) {
        Map<String, String> params = params(context, extParams);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.password, password);
        params.put(Constants.params.picVCode, captcha);
        params.put("captchaToken", captchaToken);
        post(context, LOGIN, params, tag, callback);
    }

    /**
     * captcha is the image or behaviour captcha the server asked for ("" before it asks).
     */
    public static void register(Context context, int tag, String account, String password, String captcha,
                                String verifyCode, String inviteCode, String oauthId,
                                Map<String, String> extParams, ModelCallback callback) {
        // The verify code and the picture captcha travel together; inviteCode and oauthId are put
        // into the map as given, null included, since a HashMap keeps null values.
        Map<String, String> params = params(context, extParams);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.password, password);
        params.put(Constants.params.picVCode, captcha);
        params.put(Constants.params.verifyCode, verifyCode);
        params.put("inviteCode", inviteCode);
        params.put("oauthId", oauthId);
        post(context, REGISTER, params, tag, callback);
    }

    /**
     * authCode and accessToken each get their own key, so both go out in the same form; platform
     * goes under thirdPlatform.
     */
    public static void thirdLogin(Context context, int tag, String platform, String thirdId, String authCode,
                                  String accessToken, Map<String, String> extParams, ModelCallback callback) {
        Map<String, String> params = params(context, extParams);
        params.put(Constants.params.thirdPlatform, platform);
        params.put(Constants.params.thirdId, thirdId);
        params.put(Constants.params.authCode, authCode);
        params.put(Constants.params.thirdAccessToken, accessToken);
        post(context, THIRD_LOGIN, params, tag, callback);
    }

    /**
     * Logs the phone in (registering it the first time) by the SMS code, or by the token of an
     * earlier login.
     */
    public static void phoneLogin(Context context, int tag, String phone, String verifyCode, String inviteCode,
                                  String token, Map<String, String> extParams, ModelCallback callback) {
        // verifyCode and token are both sent in every call; which one the login rests on is up to
        // the server.
        Map<String, String> params = params(context, extParams);
        params.put(Constants.params.phone, phone);
        params.put(Constants.params.verifyCode, verifyCode);
        params.put("inviteCode", inviteCode);
        params.put(Constants.params.token, token);
        post(context, PHONE_LOGIN, params, tag, callback);
    }

    /**
     * The body a SUCCESS hands to the callback is the captcha's hex text, so turning it into a
     * picture is the callback's work; purpose goes under verifyCodePurpose.
     */
    public static void imageVerifyCode(Context context, String purpose, int tag, ModelCallback callback) {
        Map<String, String> params = params(context, null);
        params.put(Constants.params.verifyCodePurpose, purpose);
        post(context, IMAGE_VERIFY_CODE, params, tag, callback);
    }

    public static void undoCancel(Context context, int tag, String undoCancelToken, ModelCallback callback) {
        // undoCancelToken is passed through under a literal key; nothing here creates or checks
        // it.
        Map<String, String> params = params(context, null);
        params.put("undoCancelToken", undoCancelToken);
        post(context, UNDO_CANCEL, params, tag, callback);
    }

    public static void registerVerifyCode(Context context, int tag, String phone, String captcha, String verifyToken,
                                          ModelCallback callback) {
        // Sends the phone with both the picture captcha and verifyToken, on the base params only,
        // with no extras.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.phone, phone);
        params.put(Constants.params.picVCode, captcha);
        params.put("verifyToken", verifyToken);
        post(context, REGISTER_VERIFY_CODE, params, tag, callback);
    }

    /**
     * type "phone" or "email": where the login code goes.
     */
    public static void getVerifyCodeForPhoneOrEmailLogin(Context context, int tag, String type, String value,
                                                         ModelCallback callback) {
        // value is sent unchanged under "value", next to type, which tells what it holds.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.type, type);
        params.put("value", value);
        post(context, LOGIN_VERIFY_CODE, params, tag, callback);
    }

    public static void setPhonePassword(Context context, int tag, String account, String code, String password,
                                        ModelCallback callback) {
        // The new password goes under password here, while changePassword and
        // changePasswordByVerifyCode send the new one under newUserPass.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.verifyCode, code);
        params.put(Constants.params.password, password);
        post(context, SET_PHONE_PASSWORD, params, tag, callback);
    }

    public static void getVerifyCodeForSetPhonePassword(Context context, int tag, String account,
                                                        ModelCallback callback) {
        // Only the account joins the base params.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        post(context, SET_PHONE_PASSWORD_VERIFY_CODE, params, tag, callback);
    }

    /**
     * The account's bound phone and email.
     */
    public static void getUserInfoByUserName(Context context, int tag, String account, ModelCallback callback) {
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        post(context, USER_INFO, params, tag, callback);
    }

    public static void getVerifyCodeAuthEmail(Context context, int tag, String account, String email,
                                              ModelCallback callback) {
        // The email is sent with the account it belongs to; unlike bindEmail, no password is sent
        // at this step.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.email, email);
        post(context, EMAIL_VERIFY_CODE, params, tag, callback);
    }

    public static void bindEmail(Context context, int tag, String account, String password, String email, String code,
                                 ModelCallback callback) {
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.password, password);
        params.put(Constants.params.email, email);
        params.put(Constants.params.verifyCode, code);
        post(context, BIND_EMAIL, params, tag, callback);
    }

    /**
     * Sends a code to the phone; account "" is the game API's phone bind, whose v2 family answers "1000".
     */
    public static void getVerifyCodeAuthPhone(Context context, int tag, String account, String phone,
                                              ModelCallback callback) {
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.phone, phone);
        // Example: account "" or null makes TextUtils.isEmpty true and picks
        // "v2/standard_phoneVerifyCode.shtml"; any other account picks
        // "standard_phoneVerifyCode.shtml". The account key is put either way.
        post(context, TextUtils.isEmpty(account) ? AUTH_PHONE_VERIFY_CODE : PHONE_VERIFY_CODE, params, tag, callback);
    }

    public static void bindPhone(Context context, int tag, String account, String phone, String code, String password,
                                 ModelCallback callback) {
        // Like bindEmail, this sends the account's password besides the phone and its code.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.phone, phone);
        params.put(Constants.params.verifyCode, code);
        params.put(Constants.params.password, password);
        post(context, BIND_PHONE, params, tag, callback);
    }

    /**
     * How many accounts the phone (or email) is bound to.
     */
    public static void bindCount(Context context, int tag, String phone, String email, ModelCallback callback) {
        // Both keys are put even when one of them is null or empty.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.phone, phone);
        params.put(Constants.params.email, email);
        post(context, BIND_COUNT, params, tag, callback);
    }

    /**
     * actionType "email" or "phone": which of the account's bound addresses gets the code.
     */
    public static void getVerifyCodeUpdatePassword(Context context, int tag, String account, String actionType,
                                                   ModelCallback callback) {
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        // actionType travels under the sendWay key.
        params.put(Constants.params.sendWay, actionType);
        post(context, UPDATE_PASSWORD_VERIFY_CODE, params, tag, callback);
    }

    public static void changePasswordByVerifyCode(Context context, int tag, String account, String code,
                                                  String password, ModelCallback callback) {
        // No old password is sent; the verify code goes in its place as the proof, and the new
        // password goes under newUserPass.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.verifyCode, code);
        params.put(Constants.params.newUserPass, password);
        post(context, CHANGE_PASSWORD_BY_VERIFY_CODE, params, tag, callback);
    }

    public static void changePassword(Context context, int tag, String account, String oldPassword,
                                      String newPassword, ModelCallback callback) {
        // The old password goes under password and the new one under newUserPass.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.password, oldPassword);
        params.put(Constants.params.newUserPass, newPassword);
        post(context, CHANGE_PASSWORD, params, tag, callback);
    }

    /**
     * Whether the third-party id (the device id for "mac") is bound to a named account.
     */
    public static void checkBind(Context context, int tag, String thirdPlateId, String loginType, String userId,
                                 String token, ModelCallback callback) {
        Map<String, String> params = params(context, null);
        params.put(Constants.params.thirdId, thirdPlateId);
        params.put(Constants.params.loginType, loginType);
        // Besides the third-party id and loginType, the user id and its session token are sent.
        params.put(Constants.params.userId, userId);
        params.put(Constants.params.accessToken, token);
        post(context, CHECK_BIND, params, tag, callback);
    }

    /**
     * Names the third-party (or device) account: the account and password log it in from then on.
     */
    public static void bindAccount(Context context, int tag, String thirdPlatform, String thirdId, String account,
                                   String password, String code, String sendCodeToken, String captcha,
                                   ModelCallback callback) {
        // Seven caller values ride on the base params: the third-party identity, the new account
        // and password, the verify code with its sendCodeToken, and the picture captcha.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.thirdPlatform, thirdPlatform);
        params.put(Constants.params.thirdId, thirdId);
        params.put(Constants.params.userName, account);
        params.put(Constants.params.password, password);
        params.put(Constants.params.verifyCode, code);
        params.put("sendCodeToken", sendCodeToken);
        params.put(Constants.params.picVCode, captcha);
        post(context, BIND_ACCOUNT, params, tag, callback);
    }

    /**
     * The device's activation (pre-heat) code.
     */
    public static void activation(Context context, int tag, String code, ModelCallback callback) {
        // The code goes under a literal "activationCode" key; the device itself is named by the
        // base deviceId.
        Map<String, String> params = params(context, null);
        params.put("activationCode", code);
        post(context, ACTIVATION, params, tag, callback);
    }

    /**
     * Whether the device is activated for the game.
     */
    public static void checkIsBound(Context context, int tag, ModelCallback callback) {
        // Sends only the base params, so the game code and deviceId are what the server answers
        // for.
        post(context, CHECK_IS_BOUND, params(context, null), tag, callback);
    }

    /**
     * Whether the user must bind a phone; the answer's top level holds "isAuthPhone" ("1": bound).
     */
    public static void assistValidateUserMessage(Context context, int tag, String userId, ModelCallback callback) {
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userId, userId);
        post(context, PHONE_STATE, params, tag, callback);
    }

    public static void bindPhoneWithUid(Context context, int tag, String userId, String phone, String code,
                                        String origin, ModelCallback callback) {
        // origin is passed through as given; it is not read or checked here.
        Map<String, String> params = params(context, null);
        params.put(Constants.params.userId, userId);
        params.put(Constants.params.phone, phone);
        params.put(Constants.params.verifyCode, code);
        params.put("origin", origin);
        post(context, BIND_PHONE_WITH_UID, params, tag, callback);
    }

    /**
     * type "phone" or "email"; valueCode is the code sent to value.
     */
    public static void bindUserInfo(Context context, int tag, String type, String value, String valueCode,
                                    ModelCallback callback) {
        Map<String, String> params = params(context, null);
        // No account or user id is put; the request carries only type, value, its code and the
        // base params.
        params.put(Constants.params.type, type);
        params.put("value", value);
        params.put("valueCode", valueCode);
        post(context, BIND_USER_INFO, params, tag, callback);
    }

    /**
     * The user's extra info (icon).
     */
    public static void userExpand(Context context, int tag, String userId, String accessToken,
                                  ModelCallback callback) {
        Map<String, String> params = params(context, null);
        // Only userId and accessToken join the base params; callers cannot add extras here, as
        // params gets null.
        params.put(Constants.params.userId, userId);
        params.put(Constants.params.accessToken, accessToken);
        post(context, USER_EXPAND, params, tag, callback);
    }

    /**
     * The game's and device's params, then the caller's extras.
     */
    static Map<String, String> params(Context context, Map<String, String> extParams) {
        // A new map on each call, so every request method can add keys without touching another's.
        Map<String, String> params = new HashMap<>();
        // Seven base keys follow, each read from ConfigUtil or DeviceUtil on every call.
        params.put(Constants.params.gameCode, ConfigUtil.getGameCode(context));
        params.put(Constants.params.platform, ConfigUtil.getPlatform(context));
        params.put(Constants.params.appPlatform, ConfigUtil.getAppPlatform(context));
        params.put(Constants.params.language, ConfigUtil.getSdkLanguage(context));
        params.put(Constants.params.advertiser, ConfigUtil.getAdvertiser(context));
        params.put(Constants.params.partner, ConfigUtil.getPartner(context));
        params.put(Constants.params.deviceId, DeviceUtil.getUUID(context));
        // extParams come after the base keys, so a shared key replaces the base value; e.g.
        // extParams {language: "en"} overrides getSdkLanguage. A null extParams leaves the seven
        // base keys alone.
        if (extParams != null) {
            params.putAll(extParams);
        }
        return params;
    }

    static void post(Context context, String path, Map<String, String> params, final int tag,
                     final ModelCallback callback) {
        // The headers map holds only Content-Type.
        Map<String, String> headers = new HashMap<>();
        headers.put(Constants.header.Content_Type, CONTENT_TYPE);
        // Both urls share the path; a domain key with no value yields "" for that url instead of a
        // bare path.
        Request.post(context, url(context, "efunLoginPreferredUrl", path), url(context, "efunLoginSpareUrl", path),
                CONTENT_TYPE, headers, params, new Callback() {
                    @Override
                    public void success(String header, String body) {
                        // A null callback still sends the request; its result is simply dropped.
                        if (callback != null) {
                            callback.onModelResult(tag, ModelCallback.SUCCESS, body);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // Logged before the callback check, so failures show up in the log even
                        // when nobody listens.
                        LogUtil.w(TAG, "tag " + tag + " failed: " + message);
                        if (callback != null) {
                            callback.onModelResult(tag, ModelCallback.FAIL, message);
                        }
                    }
                });
    }

    /**
     * Sends the request and waits for its answer (off the main thread, where the answer arrives);
     * "" when it fails or takes longer than 30 s.
     */
    static String postAndWait(Context context, String path, Map<String, String> params) {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; starting at "" makes failure and timeout return "".
        final String[] answer = {""};
        // Count of one: the single callback counts it down once, on success or failure.
        final CountDownLatch latch = new CountDownLatch(1);
        // Tag 0, since the result is taken here and no caller sees the tag.
        post(context, path, params, 0, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String data) {
                // On FAIL the message is not copied, so the caller gets "" instead of error text.
                if (code == SUCCESS) {
                    answer[0] = data;
                }
                // countDown comes after the write, so the latch makes the write to answer[0]
                // visible to the waiting thread once await returns.
                latch.countDown();
            }
        });
        try {
            // The false that await returns on timeout is ignored; answer[0] then still holds ""
            // unless the callback has already written it.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the exception cleared, so code higher up still sees
            // the interrupt; the method then returns what it has.
            Thread.currentThread().interrupt();
        }
        return answer[0];
    }

    private static String url(Context context, String domainKey, String path) {
        // Example: a domain value of "host" becomes "host/" in getDomain and
        // "host/standard_login.shtml" here; no value gives "".
        String domain = CoreHelper.getDomain(context, domainKey);
        return TextUtils.isEmpty(domain) ? "" : domain + path;
    }
}
