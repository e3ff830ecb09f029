/*
 * Offers static calls that read the user's info, send a phone verification code and bind a phone,
 * each reporting through Callback. Every public call first runs getMemberInfo. That method reuses
 * the member info cached in PlatformManager when its uid matches; otherwise it posts a member info
 * request and caches a successful reply. The result then goes either straight to the callback or
 * into a second post. When a post itself fails, onFailed gets a fixed network error text.
 */
package com.meldaro.twplatform.modules.person;

import android.content.Context;

import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.BindPhone;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 对外接口全部视为callback给出结果
 * 接口错误提示为接口返回的错误描述
 */
public class PersonalInfoUtil {

    /**
     * Public result channel: onSuccess receives the user info part of the member data, and
     * onFailed receives an error message.
     */
    public interface Callback{
        void onSuccess(MemberInfo.ResultBean.UserInfoBean userInfo);
        void onFailed(String errorInfo);
    }

    /**
     * Internal channel that hands the whole MemberInfo, token included, to the next step.
     */
    private interface GetMemberInfoCallback{
        void onSuccess(MemberInfo memberInfo);
        void onFailed(String errorInfo);
    }

    /**
     * 获取用户信息
     */
    public static void getMemberUserInfo(final Context context, String uid, String loginType, String roleId, String serverStr, String sign, String timestamp ,final Callback callback){
        getMemberInfo(context, uid, loginType, roleId, serverStr, sign, timestamp, new GetMemberInfoCallback() {
            @Override
            public void onSuccess(MemberInfo memberInfo) {
                // memberInfo is the cached or freshly fetched copy; only its user info is passed
                // on.
                callback.onSuccess(memberInfo.getResult().getUserInfo());
            }

            @Override
            public void onFailed(String errorInfo) {
                callback.onFailed(errorInfo);
            }
        });
    }


    /**
     * 根据电话 前往获取验证码
     * 电话已验证 返回用户信息
     * 电话未验证 发送验证码
     */
    public static void getVerifyCodeByPhone(final Context context, String uid, String loginType, String roleId, String serverStr, String sign, String timestamp , final String phone, final Callback callback){
        getMemberInfo(context, uid, loginType, roleId, serverStr, sign, timestamp, new GetMemberInfoCallback() {
            @Override
            public void onSuccess(MemberInfo memberInfo) {
                // An already authenticated phone short-circuits: the user info is returned and no
                // code is sent, whatever phone was given.
                if (memberInfo.getResult().getUserInfo().getPhoneInfo().isIsAuthPhone()){
                    callback.onSuccess(memberInfo.getResult().getUserInfo());
                }else {
                    // The token from the member info authorizes sending the code.
                    sendVcodeToPhone(context,memberInfo.getResult().getToken(),phone,callback);
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                callback.onFailed(errorInfo);
            }
        });
    }

    /**
     * Posts a code request for the bindPhone module; on code "1000" it reports the user info
     * cached in PlatformManager, so member info must already be cached there.
     */
    private static void sendVcodeToPhone(final Context context, String token, final String phoneStr, final Callback callback){
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("crossdomain","false");
        params.put("language",ConfigUtil.getSdkLanguage(context));
        params.put("phone",phoneStr);
        params.put("fromType","app");
        params.put("module","bindPhone");
        params.put("platform","tn");
        params.put("gameCode",ConfigUtil.getGameCode(context));
        PlatformHelper.post(context, PlatformHelper.PLATFORM, "v2/user_sendVcodeToPhone.shtml", params, new com.dalvevo.util.okhttp.Callback() {
                    @Override
                    public void success(String header, String result) {
                        CommonResult sendVcode = GsonUtil.getGson().fromJson(result, CommonResult.class);
                        if ("1000".equals(sendVcode.getCode())){
                            callback.onSuccess(PlatformManager.getInstance().getMemberInfo().getResult().getUserInfo());
                        }else {
                            callback.onFailed(sendVcode.getMessage());
                        }

                    }

                    @Override
                    public void fail(String message) {
                        // A failed post reports a fixed text rather than the message it was given.
                        callback.onFailed("網路錯誤");
                    }
                });
    }

    /**
     * 校验电话验证码
     */
    public static void bindPhoneByVerifyCode(final Context context, String uid, String loginType, String roleId, String serverStr, String sign, String timestamp , final String phone,final String verifyCode,final Callback callback){
        getMemberInfo(context, uid, loginType, roleId, serverStr, sign, timestamp, new GetMemberInfoCallback() {
            @Override
            public void onSuccess(MemberInfo memberInfo) {
                // Binding always runs, whether or not the phone is already authenticated.
                bindPhone(context,memberInfo.getResult().getToken(),phone,verifyCode,callback);
            }

            @Override
            public void onFailed(String errorInfo) {
                callback.onFailed(errorInfo);
            }
        });

    }

    /**
     * Posts the phone and code; on success it updates the cached member info in place, so later
     * reads see the bound phone.
     */
    private static void bindPhone(final Context context, String token, final String phone, String vcode, final Callback callback){
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("crossdomain","false");
        params.put("language",ConfigUtil.getSdkLanguage(context));
        params.put("platform","tn");
        params.put("phone",phone);
        params.put("telecomOperator","");
        params.put("vcode",vcode);
        PlatformHelper.post(context, PlatformHelper.PLATFORM, "v2/user_bindPhone.shtml", params, new com.dalvevo.util.okhttp.Callback() {
                    @Override
                    public void success(String header, String result) {
                        BindPhone bindPhone = GsonUtil.getGson().fromJson(result, BindPhone.class);
                        if ("1000".equals(bindPhone.getCode())){
                            // phone must be in areaCode-number form; e.g. "44-7000" gives area
                            // code "44" and phone "7000", and a value without a dash throws at
                            // split[1].
                            String phoneStr = phone;
                            String[] split = phoneStr.split("-");
                            String areaCode = split[0];
                            phoneStr = split[1];
                            // The cached PhoneInfo is updated first, then that same cached user
                            // info is returned.
                            PlatformManager.getInstance().getMemberInfo().getResult().getUserInfo().getPhoneInfo().setIsAuthPhone(true);
                            PlatformManager.getInstance().getMemberInfo().getResult().getUserInfo().getPhoneInfo().setAreaCode(areaCode);
                            PlatformManager.getInstance().getMemberInfo().getResult().getUserInfo().getPhoneInfo().setPhone(phoneStr);
                            callback.onSuccess(PlatformManager.getInstance().getMemberInfo().getResult().getUserInfo());
                        }else {
                            callback.onFailed(bindPhone.getMessage());
                        }
                    }

                    @Override
                    public void fail(String message) {
                        callback.onFailed("網路錯誤");
                    }
                });
    }

    /**
     * Current local time as yyyy-MM-dd HH:mm:ss, sent as ltClient in the member info request.
     */
    private static String formatDate(){
        long currentTimeMillis = System.currentTimeMillis();
        Date comDate = new Date(currentTimeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(comDate);
    }


    private static void getMemberInfo(final Context context, String uid, String loginType, String roleId, String serverStr, String sign, String timestamp, final GetMemberInfoCallback callback) {
        // A cache hit needs a stored member info whose uid equals the given one; any other uid
        // triggers a fresh request.
        if (PlatformManager.getInstance().getMemberInfo()!=null){
            String muid = PlatformManager.getInstance().getMemberInfo().getResult().getUserInfo().getUid();
            if (uid.equals(muid)){
                callback.onSuccess(PlatformManager.getInstance().getMemberInfo());
                return;
            }
        }
        Map<String,String> params=new HashMap<>();
        params.put("appPackageVersion", "3.5.3");
        params.put("channel", "efun");
        params.put("crossdomain","false");
        params.put("deviceType", "android");
        params.put("deviceinfo", DeviceUtil.getDeviceType());
        params.put("fromType", "sdk");
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("gamePackageVersion", PackageUtil.getVersionName(context));
        params.put("language",ConfigUtil.getSdkLanguage(context));
        params.put("loginType",loginType);
        params.put("ltClient",formatDate());
        params.put("platform","tn");
        params.put("roleId",roleId);
        params.put("screenHV","H");
        params.put("serverCode",serverStr);
        params.put("sign",sign);
        params.put("timestamp",timestamp);
        params.put("uid",uid);

        PlatformHelper.post(context, PlatformHelper.PLATFORM, "v2/member_getMemberInfo.shtml", params, new com.dalvevo.util.okhttp.Callback() {
                    @Override
                    public void success(String header, String result) {
                        MemberInfo memberInfo = GsonUtil.getGson().fromJson(result, MemberInfo.class);
                        // On success the callback runs before the reply is cached, so code run
                        // synchronously inside onSuccess still sees the previous PlatformManager
                        // value.
                        if ("1000".equals(memberInfo.getCode())){
                            callback.onSuccess(memberInfo);
                            PlatformManager.getInstance().setMemberInfo(memberInfo);
                        }else {
                            callback.onFailed(memberInfo.getMessage());
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // A failed post reports a fixed network error text.
                        callback.onFailed("網路異常");
                    }
                });
    }





}
