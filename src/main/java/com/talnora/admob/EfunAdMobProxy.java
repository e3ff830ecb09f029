/*
 * Wraps the Google Mobile Ads rewarded-video API for the game. init reads the AdMob app id from a
 * string resource and starts MobileAds. loadAdVideo attaches one shared listener and requests an
 * ad tagged with a JSON keyword of game and player data. showAdVideo plays the ad only once the
 * SDK reports it loaded, so callers should wait for onLoadSuccess before calling it. Listener
 * events go back as Bundles: load results to the latest load callback, and playback, reward, pause
 * and resume states to the latest show callback.
 */
package com.talnora.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.admob.callback.EfunAdMobLoadCallback;
import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunAdMobProxy {

    /**
     * Shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static EfunAdMobProxy sProxy = null;

    /**
     * 奖励类型
     */
    public static final String AD_MOB_REWARDED_TYPE = "type";
    /**
     * 奖励数量
     */
    public static final String AD_MOB_REWARDED_AMOUNT = "amount";

    /**
     * The method-level lock means only one caller can see a null instance and create it, so every
     * caller gets the same proxy.
     */
    public synchronized static EfunAdMobProxy getInstance() {
        if (sProxy == null) {
            synchronized (EfunAdMobProxy.class) {
                sProxy = new EfunAdMobProxy();
            }
        }
        return sProxy;
    }

    /**
     * Each loadAdVideo or showAdVideo call overwrites these, so any later listener event is
     * reported to the newest callback, even if it came from an earlier request.
     */
    EfunAdMobLoadCallback mLoadCallback;
    EfunAdMobShowCallback mShowCallback;

    /**
     * When the resource is empty, the method logs and returns without initializing MobileAds, and
     * the failure is not reported to the caller.
     */
    public void init(Context context) {
        //AdMob 应用ID
        String adMobAppId = EfunResourceUtil.findStringByName(context, "efunAdMobAppId");
        if (TextUtils.isEmpty(adMobAppId)) {
            EfunLogUtil.logD("adMob app id is null");
            return;
        }
        //初始化
        MobileAds.initialize(context, adMobAppId);
    }

    /**
     * 加载广告视频
     *
     * @param context   上下文
     * @param adUnitId  广告ID
     * @param callback  回调
     */
    public void loadAdVideo(Context context,
                            String adUnitId,
                            String userId,
                            String roleId,
                            String serverCode,
                            EfunAdMobLoadCallback callback) {
        // The callback is stored before the unit id is checked, so an empty id still replaces the
        // old callback, but no failure callback is fired for it.
        this.mLoadCallback = callback;
        //广告ID
        if (TextUtils.isEmpty(adUnitId)) {
            EfunLogUtil.logD("adMob unit id is null");
            return;
        }

        //激励视频组件
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // The same listener object is attached on every load, so all SDK events go through the
        // shared mRewardVideoListener below.
        rewardedVideoAd.setRewardedVideoAdListener(mRewardVideoListener);
        //关键词
        JSONObject jsonObject = new JSONObject();
        // A failed put is only logged, and the keyword is built from whatever entries were added;
        // under org.json a null value, such as a null userId, leaves that key out.
        try {
            jsonObject.put("gameCode", EfunResConfiguration.getGameCode(context));
            jsonObject.put("userId", userId);
            jsonObject.put("roleId", roleId);
            jsonObject.put("serverCode", serverCode);
            jsonObject.put("platform", EfunResourceUtil.findStringByName(context, "Efun_Platform_Region"));
            jsonObject.put("language", EfunResConfiguration.getSDKLanguage(context));
        } catch (JSONException e) {
            EfunLogUtil.logD(e.getMessage());
        }
        // The whole JSON text becomes a single keyword, for example
        // {"gameCode":"g1","userId":"u1","roleId":"r1",...}, and it is also written to the log.
        String keyWrod = jsonObject.toString();
        EfunLogUtil.logD("remark = " + keyWrod);
        //加载
        rewardedVideoAd.loadAd(adUnitId,
                new AdRequest.Builder()
                        .addKeyword(keyWrod)
                        .build());
    }

    /**
     * 显示激励视频广告
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void showAdVideo(Context context, EfunAdMobShowCallback callback) {
        // When no ad is loaded yet, nothing is shown and the new callback gets no event at all.
        this.mShowCallback = callback;

        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Turns each SDK event into an AdState on the show callback, or into a success or failure on
     * the load callback; every event is logged first, and a null callback just skips the
     * forwarding.
     */
    private RewardedVideoAdListener mRewardVideoListener = new RewardedVideoAdListener() {
        //视频加载失败
        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // The SDK error code is passed on under the key "errorCode", so the game can tell the
            // failure reasons apart.
            EfunLogUtil.logD("failed to load rewarded video, error code = " + String.valueOf(i));
            //回调到游戏
            if (mLoadCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", i);
                mLoadCallback.onLoadFailed(bundle);
            }
        }
        //激励
        @Override
        public void onRewarded(RewardItem rewardItem) {
            EfunLogUtil.logD("on reward : " +
                    "type = " + rewardItem.getType() +
                    " amount =  " + String.valueOf(rewardItem.getAmount())
            );
            //回调到游戏
            if (mShowCallback != null) {
                Bundle bundle = new Bundle();
                // The amount is sent as text; a reward of 10 of type "coins" becomes amount "10"
                // and type "coins" under the two public keys.
                bundle.putString(AD_MOB_REWARDED_AMOUNT, String.valueOf(rewardItem.getAmount()));
                bundle.putString(AD_MOB_REWARDED_TYPE, rewardItem.getType());
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.rewarded, bundle);
            }
        }
        //视频加载成功
        @Override
        public void onRewardedVideoAdLoaded() {
            EfunLogUtil.logD("rewarded video is ready");
            //回调到游戏
            if (mLoadCallback != null) {
                // A successful load carries no data, so the Bundle is empty.
                mLoadCallback.onLoadSuccess(new Bundle());
            }
        }
        //关闭
        @Override
        public void onRewardedVideoAdClosed() {
            EfunLogUtil.logD("rewarded video is closed");
            //回调到游戏
            if (mShowCallback != null) {
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.close, new Bundle());
            }
        }
        //离开应用
        @Override
        public void onRewardedVideoAdLeftApplication() {
            EfunLogUtil.logD("rewarded video is left application");
            //回调到游戏
            if (mShowCallback != null) {
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.leftApp, new Bundle());
            }
        }
        //开启
        @Override
        public void onRewardedVideoAdOpened() {
            EfunLogUtil.logD("rewarded video is open");
            //回调到游戏
            if (mShowCallback != null) {
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.open, new Bundle());
            }
        }
        //开始
        @Override
        public void onRewardedVideoStarted() {
            EfunLogUtil.logD("rewarded video is started");
            //回调到游戏
            if (mShowCallback != null) {
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.start, new Bundle());
            }
        }
        //完成
        @Override
        public void onRewardedVideoCompleted() {
            EfunLogUtil.logD("rewarded video is completed");
            //回调到游戏
            if (mShowCallback != null) {
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.completed, new Bundle());
            }
        }
    };

    /**
     * 暂停
     *
     * @param context 上下文
     */
    public void pause(Context context) {
        // The pause state is reported after the SDK pause call, whether or not an ad is on screen.
        MobileAds.getRewardedVideoAdInstance(context).pause(context);
        //回调到游戏
        if (mShowCallback != null) {
            mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.pause, new Bundle());
        }
    }

    /**
     * 恢复
     *
     * @param context 上下文
     */
    public void resume(Context context) {
        // Mirrors pause: the SDK instance is resumed first, and then the resume state goes to the
        // show callback.
        MobileAds.getRewardedVideoAdInstance(context).resume(context);
        //回调到游戏
        if (mShowCallback != null) {
            mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.resume, new Bundle());
        }
    }

}
