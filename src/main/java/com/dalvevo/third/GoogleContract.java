package com.dalvevo.third;

import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.third.bean.InstallReferrer;

/**
 * Callbacks of GoogleProxy.
 */
public class GoogleContract {

    public interface LoginCallback {
        void onSuccess(GoogleUser user);

        void onFail(String message);
    }

    /**
     * Called once the review flow has ended, whether or not a review was left.
     */
    public interface ReviewCallback {
        void onComplete();
    }

    /**
     * jws is the attestation result, empty when the attestation failed; nonce is the one that was
     * passed in.
     */
    public interface SafetyNetCallback {
        void onResult(String jws, String nonce);
    }

    /**
     * responseCode is the install referrer client's code (0 = OK); referrer is null unless it is 0.
     */
    public interface ReferrerCallback {
        void onReferrer(int responseCode, InstallReferrer referrer);
    }
}
