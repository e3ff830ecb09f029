/*
 * Shares the entity's link URL through FacebookProxy, with no image paths, and passes Facebook's
 * result straight to the caller's callback.
 */
package com.dalvevo.template.share.impl;

import android.app.Activity;

import com.dalvevo.template.share.IShare;
import com.dalvevo.template.share.contract.EsdkShareCallback;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.template.share.contract.EsdkShareType;
import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.util.LogUtil;

/**
 * Facebook链接分享：分享 shareLinkUrl。
 */
public class FacebookLinkShare implements IShare {

    private static final String TAG = FacebookLinkShare.class.getSimpleName();

    @Override
    public EsdkShareType getShareType() {
        return EsdkShareType.FACEBOOK_LINK;
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // Only an activity is needed here; unlike FacebookImageShare, no FbShareActivity.isFbApp
        // check is made.
        return activity != null;
    }

    @Override
    public void share(Activity activity, EsdkShareEntity shareEntity, final EsdkShareCallback callback) {
        LogUtil.i(TAG, "share: Called!");
        // Title, content, image URL and bitmaps are not sent; the null argument stands in for the
        // image paths.
        FacebookProxy.share(activity, shareEntity.getShareLinkUrl(), null, new FacebookContract.ShareCallback() {
            @Override
            public void onSuccess(String postId) {
                // On success, the Facebook post id becomes the message.
                callback.onSuccess(postId);
            }

            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }
        });
    }
}
