/*
 * Two callback shapes: load outcome without detail, and the reward a watched video earned.
 */
package com.dalvevo.third.firebase;

/**
 * Callbacks of AdmobApi's rewarded video.
 */
public class AdmobCallback {

    public interface AdVideoLoadCallback {
        void onFail();

        void onSuccess();
    }

    public interface AdVideoShowCallback {
        void onRewarded(AdReward adReward);
    }
}
