/*
 * Sends the member-info and float-button requests for a PlatformEntity and passes the parsed
 * results to one static CreateManagerCallback. Each method builds a form-parameter map from the
 * entity and device data, wraps it with a domain and interface path in a RequestBean, and runs it
 * as a POST through RequestTask. On success the JSON is parsed with Gson into MemberInfo or
 * FloatingButtons and forwarded with the caller's time value unchanged; on error the interface
 * path is reported. setmCallback must be called before responses arrive, because the listener is
 * read only when a result comes back.
 */
package com.meldaro.twplatform.manager;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.http.RequestBean;
import com.meldaro.twplatform.http.RequestCallback;
import com.meldaro.twplatform.http.RequestTask;
import com.meldaro.twplatform.manager.bean.FloatingButtons;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreateManager {

    /**
     * A single listener shared by both requests; each response goes to whatever is set at the
     * moment it arrives.
     */
    private static CreateManagerCallback mCallback;

    /**
     * 格式化当前时间
     */
    public static String formatDate() {
        Date date = new Date(System.currentTimeMillis());
        // Uses the device's local time zone and a new formatter on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static void getMemberInfo(final Context context, PlatformEntity entity, final long time) {
        // A null entity sends nothing and produces no callback at all.
        if (entity == null) {
            return;
        }
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("appPackageVersion", Constants.PACKAGE_VERSION);
        params.put("channel", "efun");
        params.put("crossdomain", "false");
        params.put("deviceType", "android");
        params.put("deviceinfo", EfunLocalUtil.getDeviceType());
        params.put("fromType", "sdk");
        params.put("gameCode", entity.getGameCode());
        params.put("gamePackageVersion", EfunLocalUtil.getVersionName(context)); // 游戏版本
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        params.put("loginType", entity.getLoginType());
        String localClientTime = formatDate(); // 这个是本地时间
        params.put("ltClient", localClientTime);
        params.put("platform", Constants.PLATFORM);
        params.put("roleId", entity.getRoleId());
        params.put("screenHV", "H");// 横屏
        params.put("serverCode", entity.getServerCode());
        params.put("sign", entity.getSign());
        params.put("timestamp", entity.getTimestamp());
        params.put("uid", entity.getUid());

        // Only a preferred domain is given, so this bean's spare URL is null.
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(context))
                .interfaceAddr(Constants.MEMBERINFO)
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onError() {
                        if (mCallback != null) {
                            // The interface path serves as the identifier telling the listener
                            // which request failed.
                            mCallback.error(Constants.MEMBERINFO);
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (mCallback != null) {
                            // The JSON is parsed only when a listener exists; otherwise the
                            // response is dropped.
                            MemberInfo memberInfo = GsonUtil.getGson().fromJson(json, MemberInfo.class);
                            mCallback.memberInfo(memberInfo, time);
                        }
                    }
                }).build();

        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    public static void openFloatButton(final Context context, PlatformEntity entity, final long time) {
        if (entity == null) {
            return;
        }
        
        Map<String, String> map = new HashMap<String, String>();
        map.put("flag", "platformButton");
        map.put("gameCode", entity.getGameCode());
        map.put("isNew", "1");
        map.put("language", entity.getLanguage());
        map.put("osVersion", EfunLocalUtil.getOsVersion());
        map.put("packageVersion", Constants.PACKAGE_VERSION);
        map.put("payFrom", entity.getPayFrom());
        // Sends the previous online time recorded for this user id by OnlineTimeCounter.
        map.put("plateFormOnline", OnlineTimeCounter.getPreviousOnlineTime(context, entity.getUid()));
        map.put("roleLevel", entity.getEfunLevel());
        map.put("sign", entity.getSign());
        map.put("timestamp", entity.getTimestamp());
        map.put("userId", entity.getUid());
        map.put("versionCode", EfunLocalUtil.getVersionName(context));

        // Unlike member info, this request supplies both a preferred and a spare game domain.
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getGamePreferredUrl(context))
                .spareDomain(DomainHelper.getGameSpareUrl(context))
                .interfaceAddr(Constants.GAME_OPENFLOATBUTTON)
                .params(map)
                .callback(new RequestCallback() {

                    @Override
                    public void onError() {
                        if (mCallback != null) {
                            mCallback.error(Constants.GAME_OPENFLOATBUTTON);
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (mCallback != null) {
                            FloatingButtons floatingButtons = GsonUtil.getGson().fromJson(json, FloatingButtons.class);
                            mCallback.floatButton(floatingButtons, time);
                        }
                    }
                }).build();

        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    /**
     * Replaces the listener for all later responses, including those of requests already in
     * flight.
     */
    public static void setmCallback(CreateManagerCallback callback) {
        mCallback = callback;
    }
}
