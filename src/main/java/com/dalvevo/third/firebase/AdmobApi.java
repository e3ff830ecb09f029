/*
 * Wraps AdMob rewarded video ads behind static calls tied to an activity. onCreate initializes the
 * Mobile Ads SDK only when AdmobManager.isAvailable accepts the app's configuration. loadAdVideo
 * fetches one rewarded ad into the shared mRewardedAd, and showAdVideo displays it and then drops
 * it. A caller is expected to load, wait for AdVideoLoadCallback.onSuccess, and only then show;
 * each shown ad needs a fresh load.
 */
package com.dalvevo.third.firebase;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobApi {

    private static final String TAG = AdmobApi.class.getSimpleName();

    /**
     * Replaced by each successful load and cleared once it has been shown.
     */
    private static RewardedAd mRewardedAd = null;

    /**
     * Initialization is skipped entirely when the resource flags or manifest entries checked by
     * AdmobManager are missing. The completion listener only logs.
     */
    public static void onCreate(Activity activity) {
        LogUtil.i(TAG, "onCreate");
        boolean available = AdmobManager.isAvailable(activity);
        LogUtil.d(TAG, "available: " + available);
        if (available) {
            String admobId = ResourceUtil.getStringByName(activity, "e_config_admob_app_id");
            LogUtil.d(TAG, "admobId: " + admobId);
            MobileAds.initialize(activity,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        LogUtil.d("Admob init complete");
                    }
                }
            );
        }
    }

    /**
     * The lifecycle hooks onResume, onPause and onDestroy only log.
     */
    public static void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        LogUtil.i(TAG, "onPause:");
    }

    public static void onDestroy(Activity activity) {
        LogUtil.i(TAG, "onDestroy");
    }

    /**
     * Loads one rewarded ad for the given ad unit id. Success stores the ad for showAdVideo and
     * calls onSuccess, and failure calls onFail; a null callback is allowed in every path.
     */
    public static void loadAdVideo(Activity activity, String admobIdPlacementVerIfied, String userId, AdmobCallback.AdVideoLoadCallback callback) {
        LogUtil.i(TAG, "loadAdVideo: Called!");
        // An empty or null unit id fails at once, before any request is built.
        if (TextUtils.isEmpty(admobIdPlacementVerIfied)) {
            LogUtil.w(TAG, "adUnitId is empty!");
            if (null != callback) {
                callback.onFail();
            }
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, admobIdPlacementVerIfied,
            adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error.
                    LogUtil.d(loadAdError.getMessage());
                    if (null != callback) {
                        callback.onFail();
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    // A newer load overwrites an ad that was loaded but never shown.
                    mRewardedAd = rewardedAd;
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }
            }
        );
    }

    /**
     * When no unshown ad is loaded, this does nothing and calls no callback.
     */
    public static void showAdVideo(Activity activity, AdmobCallback.AdVideoShowCallback callback) {
        LogUtil.i(TAG, "showAdVideo: Called!");
        if (mRewardedAd != null) {
            // Show the ad!
            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    LogUtil.i(TAG, "onRewarded");
                    // The reward's amount and type are copied into the app's own AdReward before
                    // reaching the caller.
                    if (null != callback) {
                        AdReward adReward = new AdReward();
                        adReward.setAmount(rewardItem.getAmount());
                        adReward.setType(rewardItem.getType());
                        callback.onRewarded(adReward);
                    }
                }
            });
            // Cleared right after show is requested, so a second showAdVideo call without a new
            // load does nothing.
            mRewardedAd = null;
        }
    }
}
