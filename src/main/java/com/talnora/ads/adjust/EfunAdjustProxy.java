/*
 * Wraps the Adjust SDK behind a lazily created singleton. initAdjust builds an AdjustConfig from
 * string resources (app token, optional signing values, default tracker), starts the SDK with
 * Adjust.onCreate, registers Firebase push tokens and adds an "eid" session partner parameter. The
 * public tracking methods turn an event-name key into an Adjust event token through a per-game
 * JSON asset, then send plain, parameterized or revenue events. addNextDayLoginEvent combines that
 * lookup with EAdustUtil's stored timestamp and flag so the next-day-login event is sent at most
 * once. onCreate, onResume and onPause pass deep links and activity lifecycle on to Adjust.
 */
package com.talnora.ads.adjust;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.talnora.ads.adjust.util.EfunAssetsMgr;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunTestConfig;
import com.talnora.google.tokenmanager.EfunFireTokenCallback;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class EfunAdjustProxy {

    /**
     * Created on first use by getInstance and then reused for the life of the process.
     */
    private static EfunAdjustProxy efunAdjustProxy=null;

    /**
     * Lowercased and looked up in the asset map to find the Adjust token for the next-day login
     * event.
     */
    private static String EVENT_NAME_NEXT_DAY_LOGIN="next_day_login";

    private static String TAG="efun";

    /**
     * Passed to EfunAssetsMgr.parseJsonToMap together with the file name to select the Adjust
     * entries of the config JSON.
     */
    private static String ADS_KEY="adjust";
    private EfunAdjustProxy(){}


    /**
     * Receives a real Adjust token, not a name key. An empty token is logged as an error but the
     * event is still built and sent.
     */
    private void adjustEventTracking(String eventToken){
        if(TextUtils.isEmpty(eventToken)){
            EfunLogUtil.logE("Missing Event Token");
        }
        EfunLogUtil.logD("eventToken:"+eventToken);
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }


    private void adjustRevenueTracking(String eventToken,String price,String currency){

        if(TextUtils.isEmpty(eventToken)){
            EfunLogUtil.logE("Missing Event Token");
        }

        // With no price nothing is sent at all. An empty currency later falls back to "USD".
        if(TextUtils.isEmpty(price)){
            EfunLogUtil.logD("Price Is Empty");
            return;
        }
        EfunLogUtil.logD("eventToken:"+eventToken);
        String eventCurrency=currency;
        if(TextUtils.isEmpty(currency)){
            eventCurrency="USD";
        }
        double eventPrice=0d;
        try{
            // The price is parsed before the event is built, so a bad value sends nothing. For
            // example, "4.99" with currency "" gives revenue 4.99 USD, while "abc" throws
            // NumberFormatException, is logged and returns.
            eventPrice=Double.parseDouble(price);
            AdjustEvent event = new AdjustEvent(eventToken);
            event.setRevenue(eventPrice,eventCurrency);
            Adjust.trackEvent(event);
        }catch (NumberFormatException e){
            EfunLogUtil.logD("Price字符串传入错误，不是一个浮点数");
            return;
        }
    }


    public static EfunAdjustProxy getInstance(){
        if(null==efunAdjustProxy){
            efunAdjustProxy=new EfunAdjustProxy();
        }
        return efunAdjustProxy;
    }

    /**
     * Registers under the name "AdjustPushToken". Both the first token and later refreshed tokens
     * reach Adjust.setPushToken, but only when non-empty, and any exception from registration is
     * logged and swallowed.
     */
    private void initPushToken(final Context context){
        try {
            EfunFirebaseFlushManager.getInstance().addFirebaseTokenCallback(context,"AdjustPushToken",new EfunFireTokenCallback() {
                @Override
                public void tokenResult(Context context, String deviceId) {
                    if(!TextUtils.isEmpty(deviceId)){
                        Adjust.setPushToken(deviceId, context);

                        EfunLogUtil.logD("设备Id为： "+deviceId);
                    }

                }

                @Override
                public void flushToken(Context context, String refreshToken) {
                    if(!TextUtils.isEmpty(refreshToken)){
                        Adjust.setPushToken(refreshToken,context);
                        EfunLogUtil.logD("设备Id为： "+refreshToken);
                    }
                }
            });
        }catch (Exception e){
            EfunLogUtil.logD("获取PushToken失败");
        }
    }

    /**
     * Returns EfunTestConfig's test flag and logs it.
     */
    private boolean isDebug(){
        boolean efunTest= EfunTestConfig.isEfunTest();
        EfunLogUtil.logD("efunTest:"+efunTest);
        return efunTest;
    }

    /**
     * Builds the asset name from the efunGameCode string resource, so a game code "abc" reads
     * efunad_android_abc.json. The file is parsed again on every tracking call.
     */
    private Map<String,String> parseJsonToMap(Context context){
        //读取Assets目录下的配置json
        String efunGameCode=EfunResourceUtil.findStringByName(context,"efunGameCode");
        String fileName="efunad_android_"+efunGameCode+".json";
        return EfunAssetsMgr.parseJsonToMap(context,ADS_KEY,fileName);
    }

    /**
     * Resolves the token for "next_day_login". A missing entry gives null, which the overload
     * rejects through its empty check.
     */
    public void addNextDayLoginEvent(Context context){
        Map<String,String> map=parseJsonToMap(context);
        String nextDayLoginKey=map.get(EVENT_NAME_NEXT_DAY_LOGIN.toLowerCase(Locale.ENGLISH));
        addNextDayLoginEvent(context,nextDayLoginKey);
    }

    /**
     * 次日登录数据
     * @param context
     * @param times
     */
    public void addNextDayLoginEvent(Context context,String times){
        // The times argument is the Adjust event token to send, and an empty one ends the call
        // before any state is read or written.
        if(TextUtils.isEmpty(times)){
            EfunLogUtil.logE("Missing Event Token");
            return;
        }
        // The first call only stores the current time. Later calls send the event and set the flag
        // only when they land 24 to 48 hours after that time, for example a call at first+30 h.
        // The stored time is never reset, so if no call lands in the window, as when the next call
        // comes at first+50 h, the event is never sent.
        if(!EAdustUtil.getNextDayLoginState(context)){//是否已调用次日的
            long time=EAdustUtil.getNextDayLoginTime(context);
            if(time==0){//还没记录过时间，证明是第一次到这里
                EAdustUtil.setNextDayLoginTime(context,System.currentTimeMillis());//记录第一次时间
                EfunLogUtil.logD("addNextDayLoginEvent:first save time success");
            }else{//其它次进来需要判断时间
                EfunLogUtil.logD("addNextDayLoginEvent:time="+time);
                boolean isTimeSatisfy=EAdustUtil.isTimeSatisfy(context,time);
                if(isTimeSatisfy){//在第一次记录之后的24小时到48小时内
                    adjustEventTracking(times);
                    EAdustUtil.setNextDayLoginState(context, true);//添加状态
                    EfunLogUtil.logD("addNextDayLoginEvent:add success");
                }else{//不在24小时到48小时之间
                    EfunLogUtil.logD("addNextDayLoginEvent:time not satisfy");

                }
            }
        }else{
            EfunLogUtil.logD("addNextDayLoginEvent:has been added");
        }
    }



    /**
     * The key is lowercased before lookup, so "Login" and "login" find the same entry. A key with
     * no entry yields null, which the private overload logs as a missing token.
     */
    public void adjustEventTracking(Context context, String eventNameKey){
        Map<String,String> map=parseJsonToMap(context);
        String eventToken=map.get(eventNameKey.toLowerCase(Locale.ENGLISH));
        adjustEventTracking(eventToken);
    }

    /**
     * 带变量参数的追踪
     * @param context
     * @param eventToken
     * @param map
     */
    public void adjustEventTrackingWithParams(Context context, String eventToken, HashMap<String,String> map){
        // The eventToken parameter is treated as a name key: it is lowercased and mapped to the
        // real token before the event is built.
        Map<String,String> eventTokens=parseJsonToMap(context);
        String eventTokenValue=eventTokens.get(eventToken.toLowerCase(Locale.ENGLISH));
        if(TextUtils.isEmpty(eventTokenValue)){
            EfunLogUtil.logE("Missing Event Token");
        }
        EfunLogUtil.logD("eventToken:"+eventTokenValue);
        AdjustEvent event = new AdjustEvent(eventTokenValue);
        // Every entry of the caller's map becomes an Adjust callback parameter on this single
        // event.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            event.addCallbackParameter(key,value);
            EfunLogUtil.logD("key = "+key+",value = "+value);
        }
        Adjust.trackEvent(event);
    }

    /**
     * Uses the same lowercased name-key lookup as adjustEventTracking, then applies the private
     * overload's price and currency rules.
     */
    public void adjustRevenueTracking(Context context, String eventNameKey, String price, String currency){
        Map<String,String> map=parseJsonToMap(context);
        String eventToken=map.get(eventNameKey.toLowerCase(Locale.ENGLISH));
        adjustRevenueTracking(eventToken,price,currency);
    }

    /**
     * Defaults to the production environment.
     */
    public void initAdjust(Context context){
        initAdjust(context,false);
    }

    //初始化Adjust
    public void initAdjust(final Context context,boolean isSandbox){
        // When this resource is empty the whole body is skipped, so Adjust is never started and no
        // push token or partner parameter is registered.
        String adjustAppToken= EfunResourceUtil.findStringByName(context,"efunAdjustAppToken");
        String environment=AdjustConfig.ENVIRONMENT_PRODUCTION;
        if(isSandbox){
            environment=AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        if(!TextUtils.isEmpty(adjustAppToken)){
            EfunLogUtil.logD("appToken:"+adjustAppToken+"=="+"environment:"+environment);
            AdjustConfig config = new AdjustConfig(context, adjustAppToken, environment);
            config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess arg0) {
                    Log.d("Adjust",arg0.toString());
                }
            });
            config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure arg0) {
                    Log.d("Adjust",arg0.toString());
                }
            });
            // Verbose logging is enabled in both sandbox and production.
            config.setLogLevel(LogLevel.VERBOSE);

            // 设置 Adjust 配置后台配置中的签名验证防作弊功能的参数
            String efunAdjustSignSecretId = EfunResourceUtil.findStringByName(context,"efunAdjustSignSecretId");
            String efunAdjustSignInfo1 = EfunResourceUtil.findStringByName(context,"efunAdjustSignInfo1");
            String efunAdjustSignInfo2 = EfunResourceUtil.findStringByName(context,"efunAdjustSignInfo2");
            String efunAdjustSignInfo3 = EfunResourceUtil.findStringByName(context,"efunAdjustSignInfo3");
            String efunAdjustSignInfo4 = EfunResourceUtil.findStringByName(context,"efunAdjustSignInfo4");
            // All five values must be present. If any is empty, an error is logged and the config
            // continues without an app secret.
            if (!TextUtils.isEmpty(efunAdjustSignSecretId)
                    && !TextUtils.isEmpty(efunAdjustSignInfo1)
                    && !TextUtils.isEmpty(efunAdjustSignInfo2)
                    && !TextUtils.isEmpty(efunAdjustSignInfo3)
                    && !TextUtils.isEmpty(efunAdjustSignInfo4)) {
                try {
                    EfunLogUtil.logD("initAdjust 已配置Adjust签名验证防作弊功能参数");
                    // Each value must parse as a long. Because all arguments are evaluated first,
                    // a non-numeric value throws before setAppSecret runs, so the config proceeds
                    // without a secret.
                    config.setAppSecret(Long.parseLong(efunAdjustSignSecretId),
                            Long.parseLong(efunAdjustSignInfo1),
                            Long.parseLong(efunAdjustSignInfo2),
                            Long.parseLong(efunAdjustSignInfo3),
                            Long.parseLong(efunAdjustSignInfo4));
                }catch (Exception e){
                    Log.e(TAG, "initAdjust 所配置的Adjust签名验证防作弊功能参数数据类型错误");
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "initAdjust 未配置Adjust签名验证防作弊功能参数");
            }


            // 设置 Adjust 默认追踪
            String efunAdjustTrackerToken = EfunResourceUtil.findStringByName(context,"efunAdjustTrackerToken");
            // The default tracker is applied only when the resource is non-empty.
            if(!TextUtils.isEmpty(efunAdjustTrackerToken)){
                config.setDefaultTracker(efunAdjustTrackerToken);
            }

            //设置 SDK Adjust
            Adjust.onCreate(config);

            // 加入 PushToken
            initPushToken(context);

            // Set a partner parameter that is added to every session.
            Adjust.addSessionPartnerParameter("eid", EfunLocalUtil.getEfunUUid(context));

        }

    }

    /**
     * Only the launching intent's data URI is read. When one is present it is handed to Adjust as
     * a deep link using the application context.
     */
    public void onCreate(Activity activity,Bundle savedInstanceState){
        Uri uri=activity.getIntent().getData();
        if(null!=uri){
            EfunLogUtil.logD("Adjust deepLink = "+uri.toString());
            Adjust.appWillOpenUrl(uri, activity.getApplicationContext());
        }
    }

    /**
     * Forwards the activity resume to Adjust so it can track the session.
     */
    public void onResume(){
        Adjust.onResume();
        EfunLogUtil.logD("Adjust OnResume");
    }

    /**
     * Forwards the activity pause to Adjust and pairs with onResume.
     */
    public void onPause(){
        Adjust.onPause();
        EfunLogUtil.logD("Adjust OnPause");
    }

}
