/*
 * Stub for the MESSENGER type that ignores its activity and entity: each call to share only logs
 * ERROR and hands the same text to onFail.
 */
package com.dalvevo.template.share.impl;

import android.app.Activity;

import com.dalvevo.template.share.IShare;
import com.dalvevo.template.share.contract.EsdkShareCallback;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.template.share.contract.EsdkShareType;
import com.dalvevo.util.LogUtil;

/**
 * Messenger分享。The SDK has no Messenger module: never available, and a share fails through the callback.
 */
public class MessengerShare implements IShare {

    private static final String TAG = MessengerShare.class.getSimpleName();
    /**
     * Built from TAG, giving "Target class 'MessengerShare' was not support!", which serves as
     * both the warning and the failure message.
     */
    private static final String ERROR = "Target class '" + TAG + "' was not support!";

    @Override
    public EsdkShareType getShareType() {
        return EsdkShareType.MESSENGER;
    }

    @Override
    public boolean isAvailable(Activity activity) {
        return false;
    }

    @Override
    public void share(Activity activity, EsdkShareEntity shareEntity, EsdkShareCallback callback) {
        LogUtil.i(TAG, "share: Called!");
        LogUtil.w(TAG, ERROR);
        // Runs synchronously, so onFail fires before share returns; the callback must not be null.
        callback.onFail(ERROR);
    }
}
