/*
 * Connects a game to the channel SDK behind the shared Channel interface. Lifecycle callbacks are
 * forwarded to the SDK singleton, and most feature methods build an SDK entity from the caller's
 * map and post the SDK call onto mActivity's UI thread. Login runs in three steps: the SDK login
 * returns a session token, getToken exchanges it at the login server, and saveAccountInfo reports
 * the account to the login listener. mActivity must be set by init or payInit before other calls,
 * and mUserId is only filled after a login completes. Share results from three entry points
 * (OnShareListener, onActivityResult and the permission dialog) all report through the stored
 * shareListener.
 */
package soltetec.anysdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.third.bean.SkuDetail;
import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.googlepay.bean.PromoType;
import com.talnora.googlepay.callback.CheckPromoCallback;
import com.talnora.googlepay.callback.ConsumePromoCallback;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunCheckPromoCallback;
import com.talnora.sdk.callback.EfunConsumePromoCallback;
import com.talnora.sdk.callback.EfunQuerySkuDetailsCallback;
import com.talnora.sdk.callback.EfunUnbindAccountCallback;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.talnora.service.callback.OnLoginCallback;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import soltetec.anysdk.api.config.AnyConfig;
import soltetec.anysdk.api.share.DpsSystemShareUtil;
import soltetec.anysdk.common.base.utils.AnyHashMap;
import soltetec.anysdk.common.base.utils.ContextUtils;
import soltetec.anysdk.common.base.utils.LogUtils;
import soltetec.anysdk.common.base.utils.ObjectUtils;
import soltetec.anysdk.common.channel.Channel;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;
import soltetec.anysdk.common.net.request.BaseRequestCallback;
import soltetec.anysdk.common.net.request.VolleyRequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EFunSDKTW extends Channel implements DpsSystemShareUtil.OnShareListener {
    /**
     * Google advertising ID, written only by GetGAIDTask.onPostExecute. Any getDeviceID,
     * obbEventName or saveAccountInfo call that runs before the task finishes still sees the
     * initial empty string.
     */
    String GAID = "";
    /*================================== Data ===================================*/
    String TAG = "EFunSDKTW";
    /**
     * Login-server base URL taken from initChannel's config; getToken appends "/any/login/" to it.
     */
    private String anyBaseUrl;
    private Application mApplication;
    /**
     * Set by init and payInit. Nearly every method posts its SDK call with
     * mActivity.runOnUiThread, so calling those methods before either setter throws
     * NullPointerException.
     */
    private Activity mActivity;
    /**
     * Set only by login. It receives the login result, login-server failures and the logout
     * result, so logout reports to the listener of the most recent login call.
     */
    private DPSCallBackListener mChannelAccountListener = null;
    /**
     * Set by init. payInit sends product details only to this listener and skips reporting while
     * it is null.
     */
    private DPSCallBackListener mGlobalListener = null;
    /**
     * Holds the listener from the latest share call. Every later share result, including those
     * arriving through onActivityResult, onShareSuccess, onShareFail or the permission dialog,
     * goes to this one listener.
     */
    private DPSCallBackListener shareListener = null;
    private String gameCode = "";
    /**
     * uid from the login server, assigned at the end of getToken's success path. It stays null
     * until the first login and is passed into the pay, role, tracking, bind, promo and
     * customer-service entities.
     */
    String mUserId;
    /**
     * Same uid as mUserId, assigned earlier in getToken; showPlatform reads this field instead of
     * mUserId.
     */
    public String thirdID = "";

    @Override
    public void initEnter(Activity activity, HashMap<String, Object> devMap) {

    }

    /**
     * Stores the Application before starting GetGAIDTask, because the task's background step reads
     * mApplication for the advertising ID lookup.
     */
    @Override
    public void onAppCreate(Application activity) {
        mApplication = activity;
        EfunSDK.getInstance().efunApplicationOnCreate(this.mApplication);

        new GetGAIDTask().execute();
    }

    @Override
    public String getChannelID() {
        return "efuntw_android";
    }

    @Override
    public void onCreate(Activity activity, @Nullable Bundle savedInstanceState) {
        // The SDK is initialised with the activity first, and its onCreate hook is called
        // afterwards with the same activity.
        EfunSDK.getInstance().initial(activity);
        EfunSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public boolean isSupport(int methodEnum) {
        // Only 251 is reported as supported; 250 and every other value return false.
        switch (methodEnum) {
            case 250:
                return false;
            case 251:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRestart(Activity activity) {
        EfunSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        EfunSDK.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        EfunSDK.getInstance().onStop(activity);
    }

    @Override
    public void onPause(Activity activity) {
        EfunSDK.getInstance().onPause(activity);
    }

    @Override
    public void exit(Activity activity, DPSCallBackListener listener) {

    }

    @Override
    public void onDestroy(Activity activity) {
        EfunSDK.getInstance().onDestroy(activity);
    }

    @Override
    protected void initChannel(HashMap<String, String> config) {
        LogUtils.d(TAG, this.getClass().getSimpleName() + " has init");
        // A key missing from config gives null here, which also replaces gameCode's empty default.
        anyBaseUrl = config.get("anyBaseUrl");
        gameCode = config.get("gameCode");
    }

    /**
     * Reads the package name from mActivity, so init or payInit must have run first, and it uses
     * mUserId, so a login should have completed. The payment itself is launched later on the UI
     * thread; its outcome arrives only through the callback below.
     */
    @Override
    public void pay(Activity activity, HashMap<String, Object> data, DPSCallBackListener callBackListener) {
        final EfunPayEntity efunPayEntity;
        EfunPayType payType;
        String testPackageName = mActivity.getPackageName();
        // An exact package-name match selects Google pay; every other package uses the
        // third-platform pay type.
        if(testPackageName.equals("com.mover.twmjljr")){
             payType = EfunPayType.PAY_GOOGLE;
        }else {
             payType = EfunPayType.PAY_THIRD_PLATFORM;
        }
        final String remark = (String) data.get("remark");
        efunPayEntity = new EfunPayEntity(payType, mUserId, (String) data.get("serverCode"), (String) data.get("roleId"), (String) data.get("roleName"), (String) data.get("roleLevel"), remark, (String) data.get("productId"), (String) data.get("payStone"), (String) data.get("payMoney"), new EfunPayCallBack() {
            @Override
            public void onPaySuccess(Bundle bundle) {
                HashMap<String, Object> map = new HashMap<>();
                // order_id echoes the caller's remark rather than anything read from the SDK's
                // result Bundle. Failures always report code -1 with the message "payfail".
                map.put("order_id", remark);
                handleOnSuccess(callBackListener, map);
            }

            @Override
            public void onPayFailure(Bundle bundle) {
                handleOnFailure(callBackListener, -1, "payfail");
            }
        });
        // Only the entity is built on the calling thread; the SDK pay call runs on the UI thread
        // and uses the activity argument, not mActivity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunPay(activity, efunPayEntity);
            }
        });

    }

    public void systemShare(final Activity activity, HashMap<String, Object> data, DPSCallBackListener shareListener) {
        DpsSystemShareUtil shareUtil = new DpsSystemShareUtil();
        // When the storage-permission check fails, the method returns without reporting anything
        // to shareListener.
        if (shareUtil.checkPermissionREAD_EXTERNAL_STORAGE(mActivity)) {
            try {
                // callbakShareFail reports through the stored shareListener field, which is set
                // here first so that early failures reach this caller.
                this.shareListener = shareListener;
                // The null test comes first, so a null map is reported as -2002 instead of
                // throwing NullPointerException.
                if (data == null || data.size() == 0) {
                    callbakShareFail("systemShare", -2002, "HashMap is null!");
                    return;
                }
                // Only title and the merged content are copied, so extra keys in data are not
                // forwarded on the URL path.
                HashMap<String, Object> map = new HashMap<>();
                if(data.containsKey("title")){
                    map.put("title", data.get("title"));
                }
                if (data.containsKey("shareUrl")) {
                    LogUtils.d(TAG, "【systemShare】<shareUrl>");
                    if (data.containsKey("content")) {
                        LogUtils.d(TAG, "【systemShare】<shareUrl> -> ok text+url");
                        // Content and URL are joined with a blank line between them, for example
                        // content "Hi" and shareUrl "u" become "Hi\n\nu".
                        map.put("content", data.get("content") + "\n\n" + data.get("shareUrl"));
                    } else {
                        LogUtils.d(TAG, "【systemShare】<> -> ok url");
                        map.put("content", data.get("shareUrl"));
                    }
                    shareText(activity, map, shareListener);
                } else if (data.containsKey("imagePath")) {
                    LogUtils.d(TAG, "【systemShare】<shareImage>");
                    // The caller's original map is forwarded unchanged, so shareImage reads
                    // imagePath and title directly from it.
                    shareImage(activity, data, shareListener);
                } else {
                    LogUtils.d(TAG, "【systemShare】<shareText>");
                    shareText(activity, data, shareListener);
                }
            } catch (Exception e) {
                // Any exception thrown by the branches above, such as a ClassCastException from a
                // non-String value, is reported as -1001.
                callbakShareFail("systemShare", -1001, "分享异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the listener and starts an image share with this object as the OnShareListener, so
     * the result arrives later through onShareSuccess or onShareFail.
     */
    public void shareImage(final Activity activity, HashMap<String, Object> map, DPSCallBackListener shareListener) {
        this.shareListener = shareListener;
        if (!map.containsKey("imagePath")) {
            callbakShareFail("systemShare", -2002, "图片路径不存在");
            return;
        }
        // The nested test gives the same result as a single containsKey check: the title when the
        // key is present, otherwise "". A present but non-String value throws ClassCastException.
        String title = map.containsKey("title") ?
                map.containsKey("title") ? (String) map.get("title") : "" : "";
        DpsSystemShareUtil share = new DpsSystemShareUtil();
        share.shareImage(activity, title, (String) map.get("imagePath"), this);
    }

    /**
     * Works like shareImage but requires content instead of imagePath; the result arrives through
     * the same OnShareListener callbacks.
     */
    public void shareText(final Activity activity, HashMap<String, Object> map, DPSCallBackListener shareListener) {
        this.shareListener = shareListener;
        if (!map.containsKey("content")) {
            callbakShareFail("systemShare", -2002, "分享内容不能为空");
            return;
        }
        String title = map.containsKey("title") ?
                map.containsKey("title") ? (String) map.get("title") : "" : "";

        DpsSystemShareUtil share = new DpsSystemShareUtil();
        share.shareText(activity, title, (String) map.get("content"), this);
    }

    /**
     * Builds the success payload: cmd, eventType 1000, an empty dpsInfo and a channelInfo whose
     * activityType is "".
     */
    private void callbakShareSuccess(String cmd) {
        // Nothing is reported until a share call has stored a listener.
        if (shareListener == null) {
            return;
        }
        JSONObject dpsInfo = new JSONObject();
        JSONObject channeInfoObj = new JSONObject();
        HashMap<String, Object> outParams = new HashMap<String, Object>();
        // Of these calls only the JSONObject.put can throw JSONException; even then channelInfo is
        // still added below, because that step sits outside the try.
        try {
            outParams.put("cmd", cmd);
            outParams.put("eventType", 1000);
            outParams.put("dpsInfo", dpsInfo);
            channeInfoObj.put("activityType", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        outParams.put("channelInfo", channeInfoObj);
        handleOnSuccess(shareListener, outParams);
    }

    /**
     * Failure payload with eventType 1001, channelCode -9999, and errorCode and errorMsg inside
     * dpsInfo. It is sent through handleOnSuccess, so receivers must tell success from failure by
     * eventType rather than by which callback fired.
     */
    private void callbakShareFail(String cmd, int errorcode, String msg) {
        if (shareListener == null) {
            return;
        }
        JSONObject dpsInfo = new JSONObject();
        JSONObject channeInfoObj = new JSONObject();
        HashMap<String, Object> outParams = new HashMap<String, Object>();
        try {
            dpsInfo.put("errorCode", errorcode);
            dpsInfo.put("errorMsg", msg);
            outParams.put("cmd", cmd);
            outParams.put("eventType", 1001);
            outParams.put("channelCode", -9999);
            outParams.put("dpsInfo", dpsInfo);
            channeInfoObj.put("activityType", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        outParams.put("channelInfo", channeInfoObj);
        handleOnSuccess(shareListener, outParams);

    }




    /**
     * Also sets mActivity, so payInit can stand in for init before pay. Every map value is taken
     * as a product id and the keys are ignored; each value must be a String or the cast throws
     * ClassCastException.
     */
    @Override
    public void payInit(Activity activity, HashMap<String, Object> params) {
        this.mActivity = activity;
        final List<String> productIds = new ArrayList<String>();
        String productId;
        // List order follows the HashMap's iteration order. Duplicate ids stay in the list but
        // collapse to a single key in getProductlist's result.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            productId = (String) entry.getValue();
            productIds.add(productId);
        }
        // Both outcomes report through handleOnSuccess with PARAMS_OAUTH_TYPE 152. A failed query
        // is signalled only by "ids" being an empty string instead of a map.
        final HashMap<String, Object> outParams = new HashMap<String, Object>();
        outParams.put("PARAMS_OAUTH_TYPE", 152);

        final EfunQueryProductDetailEntity entity = new EfunQueryProductDetailEntity
                (EfunPayType.PAY_GOOGLE, productIds, new EfunQuerySkuDetailsCallback() {
                    @Override
                    public void success(Map<String, SkuDetail> skuMap) {
                        outParams.put("ids", getProductlist(productIds, skuMap));
                        if (mGlobalListener != null) {
                            handleOnSuccess(mGlobalListener, outParams);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        outParams.put("ids", "");
                        if (mGlobalListener != null) {
                            handleOnSuccess(mGlobalListener, outParams);
                        }
                    }
                });

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunPayProductsInfoWithIDs(activity, entity);
            }
        });
    }

    /**
     * Does not call the SDK. It stores the activity and the global listener, then reports success
     * at once with a null map.
     */
    @Override
    public void init(Activity activity, HashMap<String, Object> devMap, DPSCallBackListener globalListener, DPSCallBackListener callBackListener) {
        this.mActivity = activity;
        this.mGlobalListener = globalListener;
        handleOnSuccess(callBackListener, null);
    }

    /**
     * Keeps callBackListener for every later login and logout report. Auto-login is turned off,
     * and pressing back in the SDK login does nothing, so the listener then gets no result at all.
     */
    @Override
    public void login(Activity activity, final HashMap<String, Object> devMap, DPSCallBackListener callBackListener) {
        this.mChannelAccountListener = callBackListener;

        EfunLoginEntity efunLoginEntity = new EfunLoginEntity(new OnLoginCallback() {
            @Override
            public void onBackPressed() {

            }

            @Override
            public void onSuccess(LoginResultBean loginResultEntity) {
                // The channel's session token is what getToken sends to the login server, together
                // with gameCode and the configured app, sdk and merchant ids.
                String acessToken = loginResultEntity.getSessionToken();
                loginResultEntity.getCode();
                loginResultEntity.getLoginType();
                loginResultEntity.getThirdPlateId();
                JSONObject postData = new JSONObject();
                try {
                    postData.put("token",acessToken);
                    postData.put("gameCode",gameCode);
                    postData.put("appId", AnyConfig.getAny_app_id());
                    postData.put("sdkId", AnyConfig.getAny_sdk_id());
                    postData.put("merchantId", AnyConfig.getAny_merchant_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This value travels through getToken into saveAccountInfo and comes back to the
                // listener as PARAMS_OAUTH_TYPE.
                int PARAMS_OAUTH_TYPE = 100;
                getToken(postData, PARAMS_OAUTH_TYPE);

            }
        });
        efunLoginEntity.setAutoLogin(false);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunLogin(activity, efunLoginEntity);
            }
        });
    }

    /**
     * 账号登出功能
     *
     * @param activity
     * @param callBackListener
     */
    @Override
    public void logout(Activity activity, DPSCallBackListener callBackListener) {
        LogUtils.i(TAG, "......>>>>> efunLogout");
        // Role logout runs right away on the calling thread, before the account logout is queued
        // on the UI thread.
        EfunSDK.getInstance().efunRoleLogout(activity);

        EfunLogoutEntity entry = new EfunLogoutEntity(new LogoutListener() {
            @Override
            public void afterLogout() {
                // After the SDK confirms logout, the floating platform is torn down and
                // PARAMS_OAUTH_TYPE 103 is reported to the stored login listener.
                EfunSDK.getInstance().efunDestoryPlatform(mActivity);
                LogUtils.i(TAG, "logout success");
                HashMap<String, Object> map = new HashMap<>();
                map.put("PARAMS_OAUTH_TYPE", 103);
                handleOnSuccess(mChannelAccountListener, map);
            }
        });
        LogUtils.i(TAG, "......>>>>> efunLogout...");
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                EfunSDK.getInstance().efunLogout(activity, entry);
            }
        });

    }

    @Override
    public void checkRealNameAuth(Activity activity, DPSCallBackListener listener) {

    }

    // 把渠道登录的 token 发给登录服务端，换取自己的 token
    public void getToken(JSONObject data, int PARAMS_OAUTH_TYPE) {
        // Converts the JSON payload to a map and POSTs it to anyBaseUrl plus "/any/login/". An
        // HTTP failure passes the server's code and message straight to the login listener.
        LogUtils.debug_d(TAG, "login data = \n " + data.toString());
        new VolleyRequestManager().post(anyBaseUrl + "/any/login/", ObjectUtils.jsonToHashMap(data),
                new BaseRequestCallback() {
                    // A failed request is reported to the login listener.
                    @Override
                    public void onFailureData(int code, String msg) {
                        handleOnFailure(mChannelAccountListener, code, msg);
                    }

                    @Override
                    public void onSuccessData(String jsonData) {
                        JSONObject responseObj;
                        try {
                            responseObj = new JSONObject(jsonData);
                            // optString returns "" for any missing field and optInt below returns
                            // 0, so a response that parses but lacks fields still counts as a
                            // successful login.
                            String uid = responseObj.optString("uid");
                            thirdID = uid;
                            String accessToken = responseObj.optString("accessToken");
                            String sdkToken = responseObj.optString("sdkToken");
                            String event = responseObj.optString("event");
                            String expired = responseObj.optString("expired");
                            String sign = responseObj.optString("sign");
                            String timestamp = responseObj.optString("timestamp");


                            int isNewUser = responseObj.optInt("isNewUser");

                            // The auth values are passed back into the SDK before the game is told
                            // about the login.
                            EfunLoginAuthEntity efunLoginAuthEntity = new EfunLoginAuthEntity(uid, timestamp, expired, sign, accessToken, event);

                            EfunSDK.getInstance().efunSecurityPassBackSDK(mActivity, efunLoginAuthEntity);
                            LogUtils.i("sdkToken received");

                            // mUserId is assigned only after saveAccountInfo has reported, so a
                            // listener that calls back in synchronously still sees the previous
                            // user id; thirdID is already updated by then.
                            saveAccountInfo(sdkToken, uid, isNewUser, PARAMS_OAUTH_TYPE);

                            mUserId = uid;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response body that is not valid JSON is reported as code -1 with
                            // the parser's message.
                            handleOnFailure(mChannelAccountListener, -1, e.getMessage());
                        }

                    }
                });
    }

    /**
     * Builds the login result: uid appears as both uid and username, and token is the sdkToken
     * from the server. extension_info is a JSON string of device identifiers, where GADId stays ""
     * if GetGAIDTask has not finished.
     */
    private void saveAccountInfo(String token, String uid, int isNewUser, int PARAMS_OAUTH_TYPE) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("PARAMS_OAUTH_TYPE", PARAMS_OAUTH_TYPE);
        map.put("uid", uid);
        map.put("username", uid);
        map.put("token", token);
        map.put("isNewUser", isNewUser);
        JSONObject info = new JSONObject();
        try {
            info.put("UniquePsuedoId", ContextUtils.getUniquePsuedoID());
            info.put("GADId", GAID);
            info.put("AndroidId", ContextUtils.getAndroidID(mActivity));
            info.put("MAC", ContextUtils.getLocalMacAddress(mActivity));
            map.put("extension_info", info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handleOnSuccess(mChannelAccountListener, map);
    }

    @Override
    public void switchAccount(Activity activity, DPSCallBackListener callBackListener) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The SDK always gets the result first; the share handling below acts only on request
        // codes 9102 and 9101, and any other code is only forwarded.
        EfunSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);

        // Only RESULT_OK counts as success; cancellation or any other result code is reported as a
        // share failure.
        boolean isSuccess = resultCode == Activity.RESULT_OK ? true : false;
        if (requestCode == 9102) {
            if (isSuccess) {
                callbakShareSuccess("systemShare");

            } else {
                // For request code 9102 a failure reports -2004, while 9101 below reports -2001.
                callbakShareFail("systemShare", -2004, "Activity is call Fail Image");

            }
        } else if (requestCode == 9101) {
            if (isSuccess) {
                callbakShareSuccess("systemShare");

            } else {
                callbakShareFail("systemShare", -2001, "Activity is call Fail Text");

            }
        }

    }

    @Override
    public void showBindPhone(Activity activity) {

    }

    @Override
    public String getDeviceID() {
        // Returns the advertising ID, which is "" until GetGAIDTask completes.
        return GAID;
    }

    /**
     * Reads server id from the "serverCode" key, whereas reportData and the tracking methods use
     * "serverId". The user id comes from thirdID, which is set by getToken.
     */
    public void showPlatform(Activity activity, AnyHashMap<String, Object> data, DPSCallBackListener callBackListener) {

        LogUtils.i(TAG, "open view floating window : " + thirdID);

        String remark = (String) data.get("remark");
        String serverID = (String) data.get("serverCode");
        String roleId = (String)data.get("roleId");
        String roleName = (String)data.get("roleName");
        String roleLevel = (String)data.get("roleLevel");
        String userId = (String) data.get("userId");
        final EfunPlatformEntity entity = new EfunPlatformEntity(thirdID,serverID,roleId,roleName,roleLevel,remark);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunShowPlatform(mActivity,entity);
            }
        });
    }

    /**
     * Both outcomes go through handleOnSuccess with cmd "deleteAccount": eventType 1000 for
     * success and 1001 for failure. The SDK's type and message values are not forwarded.
     */
    public void deleteAccount(Activity activity,AnyHashMap<String, Object> data,final DPSCallBackListener callBackListener) {
        EfunUnbindAccountEntity entity = new EfunUnbindAccountEntity(new EfunUnbindAccountCallback() {
            @Override
            public void onUnbindSuccess(int type, String msg) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("cmd", "deleteAccount");
                map.put("eventType", 1000);
                handleOnSuccess(callBackListener, map);
            }

            @Override
            public void onUnbindFailed(String errMsg) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("cmd", "deleteAccount");
                map.put("eventType", 1001);
                handleOnSuccess(callBackListener, map);
            }
        });
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunUnbindAccount(mActivity,entity);
            }
        });

    }

    /**
     * Sends a tracking event whose extra data holds the advertising ID under "deviceId"; no result
     * is reported to callBackListener.
     */
    public void obbEventName(Activity activity, AnyHashMap<String, Object> data, DPSCallBackListener callBackListener) {
        String eventName = (String) data.get("eventName");
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", getDeviceID());
        final EfunTrackingEventEntity entity
                = new EfunTrackingEventEntity.TrackingEventBuilder(eventName)
                .setExtraData(bundle)
                .build();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunTrackEvent(mActivity, entity);
            }
        });
    }

    @Override
    public void reportData(Activity activity, AnyHashMap<String, Object> data) {
        String reportType = (String) data.get("reportType");
        LogUtils.i(TAG, "【reportData】：" + reportType);
        // reportType must be present, because equals is called on it and a null value throws
        // NullPointerException. Values other than LOGIN and CREATE do nothing.
        if (reportType.equals("LOGIN")) {
            String serverID = (String) data.get("serverId");
            String serverName = (String) data.get("serverName");
            String roleId = (String)data.get("roleId");
            String roleName = (String)data.get("roleName");
            String roleLevel = (String)data.get("roleLevel");
            // mUserId is null here unless a login has finished, and it is passed through
            // unchanged.
            final EfunRoleEntity roleInfo = new EfunRoleEntity(mUserId,serverID,serverName,roleId,roleName,roleLevel);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "......>>>>> efunRoleLogin......");
                    EfunSDK.getInstance().efunRoleLogin(activity, roleInfo);
                }
            });
        } else if (reportType.equals("CREATE")) {
            String userId = mUserId;
            // Role creation is reported as a tracking event named "createdRole", carrying user,
            // role, server info and an extra bundle holding mUserId.
            String trackEventName = "createdRole";
            LogUtils.i(TAG, "......>>>>> trackEventName : " + trackEventName);
            String serverID = (String) data.get("serverId");
            String serverName = (String) data.get("serverName");
            String roleId = (String)data.get("roleId");
            String roleName = (String)data.get("roleName");
            String roleLevel = (String)data.get("roleLevel");
            Bundle bundle = new Bundle();
            bundle.putString("mUserId",mUserId);

            final EfunTrackingEventEntity entity
                    = new EfunTrackingEventEntity.TrackingEventBuilder(trackEventName)
                    .setUserId(userId)
                    .setRoleInfo(roleId, roleName, roleLevel)
                    .setServerInfo(serverID, serverName)
                    .setExtraData(bundle)
                    .build();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "......>>>>> efunTrackEvent......");
                    EfunSDK.getInstance().efunTrackEvent(mActivity, entity);
                }
            });
        }

    }

    /**
     * Same entity as reportData's CREATE branch, but the event name comes from data; no result is
     * reported to callBackListener.
     */
    public void trackEventName(Activity activity, AnyHashMap<String, Object> data, DPSCallBackListener callBackListener) {
        String userId = mUserId;
        String trackEventName = (String) data.get("eventName");
        LogUtils.i(TAG, "......>>>>> trackEventName : " + trackEventName);
        String serverID = (String) data.get("serverId");
        String serverName = (String) data.get("serverName");
        String roleId = (String)data.get("roleId");
        String roleName = (String)data.get("roleName");
        String roleLevel = (String)data.get("roleLevel");
        Bundle bundle = new Bundle();
        bundle.putString("mUserId",mUserId);
        final EfunTrackingEventEntity entity
                = new EfunTrackingEventEntity.TrackingEventBuilder(trackEventName)
                .setUserId(userId)
                .setRoleInfo(roleId, roleName, roleLevel)
                .setServerInfo(serverID, serverName)
                .setExtraData(bundle)
                .build();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "......>>>>> trackEventName...");
                EfunSDK.getInstance().efunTrackEvent(mActivity, entity);
            }
        });

    }

    /**
     * promoType must be PRE_REGISTRATION, REDEEM or PROMO_CODE. Switching on a null String throws
     * NullPointerException inside the UI-thread runnable rather than in the caller.
     */
    public void consumeGooglePromoPurchase(final Activity activity,AnyHashMap<String, Object> data, final DPSCallBackListener callBackListener) {
        String userId = mUserId;
        String serverCode = (String) data.get("serverId");
        String roleId = (String) data.get("roleId");
        String roleName = (String) data.get("roleName");
        String roleLevel = (String) data.get("roleLevel");
        String promoType = (String) data.get("promoType");
        final HashMap<String, Object> map = new HashMap<>();
        map.put("cmd","consumeGooglePromoPurchase");
        EfunConsumePromoCallback callback = new EfunConsumePromoCallback() {
            @Override
            public void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult result, List<String> skuList) {
                // Result mapping: consume_success gives 1000 with the consumed SKU list under
                // "ids", consume_failed gives 1001, no_order gives 1002 and repeat_consume gives
                // 1003. Every outcome is delivered through handleOnSuccess.
                switch (result) {
                    case no_order:
                        map.put("eventType",1002);
                        break;
                    case consume_success:
                        map.put("eventType",1000);
                        map.put("ids",skuList);
                        break;

                    case consume_failed:
                        map.put("eventType",1001);
                        break;
                    case repeat_consume:
                        map.put("eventType",1003);

                        break;
                }
                handleOnSuccess(callBackListener, map);
            }
        };
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The entity is built inside the runnable, so the promo type is resolved on the UI
                // thread just before the SDK call.
                EfunConsumePromoOrdersEntity efunConsumePromoOrdersEntity = null;
                switch (promoType) {
                    case "PRE_REGISTRATION":
                        efunConsumePromoOrdersEntity = new EfunConsumePromoOrdersEntity(userId, serverCode, roleId,
                                roleName, roleLevel, PromoType.PRE_REGISTRATION, callback);
                        break;
                    case "REDEEM":
                        efunConsumePromoOrdersEntity = new EfunConsumePromoOrdersEntity(userId, serverCode, roleId,
                                roleName, roleLevel, PromoType.REDEEM, callback);
                        break;
                    case "PROMO_CODE":
                        efunConsumePromoOrdersEntity = new EfunConsumePromoOrdersEntity(userId, serverCode, roleId,
                                roleName, roleLevel, PromoType.PROMO_CODE, callback);
                        break;
                }
                EfunSDK.getInstance().consumeGooglePromoPurchase(activity, efunConsumePromoOrdersEntity);
            }
        });
    }

    /**
     * Same promo-type rules as consumeGooglePromoPurchase but for checking orders: query_success
     * gives 1000 with "ids", query_failed gives 1001 and no_order gives 1002.
     */
    public void checkGooglePromoPurchase(final Activity activity, AnyHashMap<String, Object> data, final DPSCallBackListener callBackListener) {
        String userId = mUserId;
        String serverCode = (String) data.get("serverId");
        String roleId = (String) data.get("roleId");
        String roleName = (String) data.get("roleName");
        String roleLevel = (String) data.get("roleLevel");
        String promoType = (String) data.get("promoType");
        final HashMap<String, Object> map = new HashMap<>();
        EfunCheckPromoCallback callback = new EfunCheckPromoCallback() {
            @Override
            public void onCheckFinish(CheckPromoCallback.CheckPromoResult result, List<String> skuList) {

                switch (result) {
                    case no_order:
                        map.put("eventType",1002);
                        break;

                    case query_failed:
                        map.put("eventType",1001);
                        break;

                    case query_success:
                        map.put("eventType",1000);
                        map.put("ids",skuList);
                        break;

                }
                // cmd is added only when the SDK callback fires, after eventType has been set.
                map.put("cmd","checkGooglePromoPurchase");
                handleOnSuccess(callBackListener, map);
            }
        };
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunCheckPromoOrdersEntity efunCheckPromoOrdersEntity = null;
                switch (promoType) {
                    case "PRE_REGISTRATION":
                        efunCheckPromoOrdersEntity = new EfunCheckPromoOrdersEntity(userId, serverCode, roleId,
                                roleName, roleLevel, PromoType.PRE_REGISTRATION, callback);
                        break;
                    case "REDEEM":
                        efunCheckPromoOrdersEntity = new EfunCheckPromoOrdersEntity(userId, serverCode, roleId,
                                roleName, roleLevel, PromoType.REDEEM, callback);
                        break;
                    case "PROMO_CODE":
                        efunCheckPromoOrdersEntity = new EfunCheckPromoOrdersEntity(userId, serverCode, roleId,
                                roleName, roleLevel, PromoType.PROMO_CODE, callback);
                        break;
                }
                EfunSDK.getInstance().checkGooglePromoPurchase(activity, efunCheckPromoOrdersEntity);
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param activity
     * @param callBackListener
     */
    public void bindPhone(final Activity activity,AnyHashMap<String, Object> data,final DPSCallBackListener callBackListener) {
        // The map is shared by the callback. Result code 1 gives eventType 1000, 2 gives 1001 and
        // 3 gives 1002; any other code sends no report.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("cmd","bindPhone");
        final EfunBindEntity bindPhoneEntity = new EfunBindEntity.Builder()
                .bindType(EfunBindEntity.EfunBindingType.BIND_PHONE).userId(mUserId)
                .callback(new EfunBindCallback() {
                    @Override
                    public void onBindResult(int resultCode, String response) {
                        switch (resultCode) {
                            case 1:
                                map.put("eventType", 1000);
                                handleOnSuccess(callBackListener,map);
                                break;
                            case 2:
                                map.put("eventType", 1001);
                                handleOnSuccess(callBackListener,map);
                                break;
                            case 3:
                                map.put("eventType", 1002);
                                handleOnSuccess(callBackListener,map);
                                break;
                        }
                    }
                })
                .build();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunBind(mActivity,bindPhoneEntity);
            }
        });
    }

    /**
     * 绑定账号
     *
     * @param activity
     * @param callBackListener
     */
    public void bindAccount(Activity activity,AnyHashMap<String, Object> data,
                            final DPSCallBackListener callBackListener) {}

    /**
     * 检测是否已经绑定手机号
     *
     * @param activity
     */
    public void checkBindState(final Activity activity,AnyHashMap<String, Object> data, final DPSCallBackListener callBackListener) {
        // Asks the SDK for the phone-binding state. Result code 1 gives eventType 1000 and 2 gives
        // 1001; any other code sends no report.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("cmd","checkBindState");
        final EfunBindEntity bindPhoneEntity = new EfunBindEntity.Builder().bindType(EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE).userId(mUserId).callback(new EfunBindCallback() {
            @Override
            public void onBindResult(int resultCode, String response) {
                switch (resultCode) {
                    case 1:
                        map.put("eventType", 1000);
                        handleOnSuccess(callBackListener,map);
                        break;
                    case 2:
                        map.put("eventType", 1001);
                        handleOnSuccess(callBackListener,map);
                        break;
                }
            }
        }).build();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunBind(mActivity,bindPhoneEntity);
            }
        });
    }

    /**
     * Only opens the SDK's inheritance-code flow with the passed activity; this method never
     * reports to callBackListener.
     */
    public void getInheritanceCode(final Activity activity,AnyHashMap<String, Object> data, final DPSCallBackListener callBackListener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().getGameInhertitCode(activity);
            }
        });

    }

    public void customerService(final  Activity activity,AnyHashMap<String, Object> data, DPSCallBackListener callBackListener) {

        String remark = (String) data.get("remark");
        String serverID = (String) data.get("serverId");
        String serverName = (String) data.get("serverName");
        String roleId = (String)data.get("roleId");
        String roleName = (String)data.get("roleName");
        String roleLevel = (String)data.get("roleLevel");
        // The fixed "0" argument is passed on as is, and the user id is mUserId from the last
        // login.
        final EfunCustomerServiceEntity entity = new EfunCustomerServiceEntity(mUserId, serverID, serverName, roleId, roleName,
                roleLevel, "0", remark);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunCustomerService(mActivity,entity);
            }
        });

    }

    /**
     * 打开网页，type 为 "2" 时打开评论页面，否则打开 url
     * @param activity
     * @param callBackListener
     */
    public void openUrlByGame(final Activity activity,AnyHashMap<String, Object> data, final DPSCallBackListener callBackListener) {
        String type = (String) data.get("type");
        String gameUrl = (String)data.get("url");
        String roleId = (String)data.get("roleId");
        String serverId = (String) data.get("serverId");
        EfunWebviewCallback callback = new EfunWebviewCallback() {
            @Override
            public void onFinish() {

            }
        };

        EfunWebPageEntity webPageEntity;
        // "2".equals(type) also handles a missing type, so a null type falls through to opening
        // the given url.
        if ("2".equals(type)) {
            // 打开评论页面
            webPageEntity = EfunWebPageEntity.getWebPageEntityWithType(EfunWebPageEntity.EfunWebPageType.WEB_COMMENT, mUserId,
                    roleId, serverId, callback);

        } else {
            webPageEntity = EfunWebPageEntity.getWebPageEntityWithUrl(gameUrl, callback);
        }
        // Both page kinds get the same customized key "level" with value "5". The empty onFinish
        // above means this method never reports a result.
        webPageEntity.setCustomizedKey("level");
        webPageEntity.setCustomizedValue("5");

        final EfunWebPageEntity finalWebPageEntity = webPageEntity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunOpenWebPage(mActivity, finalWebPageEntity);
            }
        });
    }

    /**
     * Opens the SDK's app-comment page with role and server info, and reports eventType 1000 with
     * cmd "requestReviewInApp" when the page finishes.
     */
    public void requestReviewInApp(final Activity activity,AnyHashMap<String, Object> data, final DPSCallBackListener callBackListener) {
        String serverID = (String) data.get("serverId");
        String roleId = (String)data.get("roleId");
        String roleName = (String)data.get("roleName");
        String roleLevel = (String)data.get("roleLevel");
        EfunWebviewCallback callback = new EfunWebviewCallback() {
            @Override
            public void onFinish() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("cmd","requestReviewInApp");
                map.put("eventType",1000);
                handleOnSuccess(callBackListener,map);
            }
        };

        EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAppCommentEntity(roleId, roleName, serverID,
                roleLevel, callback);
        webPageEntity.setCustomizedKey("level");
        webPageEntity.setCustomizedValue("5");

        final EfunWebPageEntity finalWebPageEntity = webPageEntity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunOpenWebPage(mActivity, finalWebPageEntity);
            }
        });
    }

    // 获取 Google 广告 ID，受限追踪或失败时为空串
    private class GetGAIDTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs the advertising ID lookup off the main thread, since the Google Play services call
         * blocks. Only IOException and the two Play services exceptions are caught here.
         */
        @Override
        protected String doInBackground(String... params) {
            LogUtils.i(TAG, "Let us to GetGAIDTask...");
            String val = "";
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mApplication);
                if (adInfo.isLimitAdTrackingEnabled()) {
                    val = "";
                } else {
                    val = adInfo.getId();
                }
            } catch (IOException e) {
                val = "";
            } catch (GooglePlayServicesNotAvailableException e) {
                val = "";
            } catch (GooglePlayServicesRepairableException e) {
                val = "";
            }
            return val;
        }

        @Override
        protected void onPostExecute(String value) {
            // onPostExecute runs on the UI thread, so GAID is only written there, after the lookup
            // returns.
            GAID = value;
            LogUtils.i(TAG, "GetGAIDTask...onPostExecute:" + GAID);
        }
    }
    /**
     * Keeps only digits and dots, for example "NT$1,234.50" becomes "1234.50" and "$0.99" becomes
     * "0.99".
     */
    private String getNumber(String price){
        Pattern p = Pattern.compile("[^0-9.]");
        Matcher matcher = p.matcher(price);
        return matcher.replaceAll("").trim();
    }
    /**
     * Gives each requested id a map of symbol and price; an id missing from skuMap gets an empty
     * map, not null. The symbol removes digit runs, dots and commas from the formatted price, so
     * "NT$1,234.50" yields symbol "NT$" and price "1234.50", while a space in "US$ 4.99" stays in
     * "US$ ".
     */
    private HashMap<String, Object> getProductlist(List<String> ids, Map<String, SkuDetail> skuMap){
        HashMap<String, Object> map = new HashMap<>();
        for (String id : ids){
            SkuDetail sku = skuMap.get(id);
            String price,symbol;
            HashMap<String,String> productInfoMap = new HashMap<>();
            if (sku != null){
                sku.getSku();
                sku.getType();
                price = sku.getPrice();
                sku.getTitle();
                sku.getDescription();
                String.valueOf(sku.getPriceAmountMicros());
                sku.getPriceCurrencyCode();
                symbol = price.replaceAll("\\d+", "").replace(".","").replace(",","");
                price = getNumber(price);
                productInfoMap.put("symbol", symbol);
                productInfoMap.put("price",price);
            }
            map.put(id, productInfoMap);
        }
        return map;
    }

    /**
     * Asks the user about the storage permission. Confirming reports -3001 and then opens this
     * app's settings page in a new task; cancelling reports -3002. Both buttons dismiss the
     * dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setMessage(mActivity.getString(DpsResourceUtil.getStringId(mActivity, "dpsany_permission_write")));
        dlg.setButton(AlertDialog.BUTTON_POSITIVE,
                mActivity.getString(DpsResourceUtil.getStringId(mActivity, "dpsany_permission_ok")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        // The failure is reported before the settings page starts, and errors from
                        // startActivity are only printed, so the listener hears -3001 even when
                        // settings cannot open.
                        callbakShareFail("systemShare", -3001, "");
                        try {
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();

                    }
                });
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE,
                mActivity.getString(DpsResourceUtil.getStringId(mActivity, "dpsany_cencel")),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callbakShareFail("systemShare", -3002, "");
                        dialog.dismiss();
                    }
                });
        dlg.show();
    }
    @Override
    public void onShareSuccess(int requestCode) {
        // Only the two share request codes reach the listener; results for any other request code
        // are dropped.
        if (requestCode == 9101 || requestCode == 9102) {
            callbakShareSuccess("systemShare");
        }
    }

    @Override
    public void onShareFail(int requestCode, int errorCode, String msg) {
        if (requestCode == 9101 || requestCode == 9102) {
            // Unlike onActivityResult, this path forwards the error code and message supplied by
            // the share utility.
            callbakShareFail("systemShare", errorCode, msg);
        }
    }
}
