/*
 * Share channel contract: getShareType names the channel, isAvailable tells whether it can share
 * with this activity, and share sends an EsdkShareEntity and answers through the callback.
 */
package com.dalvevo.template.share;

import android.app.Activity;

import com.dalvevo.template.share.contract.EsdkShareCallback;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.template.share.contract.EsdkShareType;

/**
 * 分享通道
 */
public interface IShare {

    EsdkShareType getShareType();

    boolean isAvailable(Activity activity);

    void share(Activity activity, EsdkShareEntity shareEntity, EsdkShareCallback callback);
}
