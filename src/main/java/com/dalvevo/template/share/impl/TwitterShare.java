/*
 * Shares through TwitterProxy: the first bitmap if there is one, plus the content and the link. A
 * cancel on the Twitter side is reported as a failure, and success and failure messages are passed
 * on unchanged.
 */
package com.dalvevo.template.share.impl;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dalvevo.template.share.IShare;
import com.dalvevo.template.share.contract.EsdkShareCallback;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.template.share.contract.EsdkShareType;
import com.dalvevo.third.TwitterContract;
import com.dalvevo.third.TwitterProxy;
import com.dalvevo.third.twitter.TwitterApi;
import com.dalvevo.util.LogUtil;

/**
 * Twitter分享：内容、链接与第一张图片。
 */
public class TwitterShare implements IShare {

    private static final String TAG = TwitterShare.class.getSimpleName();

    @Override
    public EsdkShareType getShareType() {
        return EsdkShareType.TWITTER;
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // Both the proxy's own check and an installed Twitter app are needed.
        return TwitterProxy.isAvailable(activity) && TwitterApi.isAppInstalled(activity);
    }

    @Override
    public void share(Activity activity, EsdkShareEntity shareEntity, final EsdkShareCallback callback) {
        LogUtil.i(TAG, "share: Called!");
        // Unlike QQShare, share does not recheck availability; the proxy is called whatever
        // isAvailable would answer.
        Bitmap[] images = shareEntity.getShareImages();
        // Bitmaps past the first are ignored, and a null or empty array gives null.
        Bitmap image = images == null || images.length == 0 ? null : images[0];
        // The title and the image URL are not sent.
        TwitterProxy.share(activity, image, shareEntity.getShareContent(), shareEntity.getShareLinkUrl(),
                new TwitterContract.ShareCallback() {
                    @Override
                    public void onCanceled() {
                        // A cancel reaches the caller as onFail("cancel").
                        callback.onFail("cancel");
                    }

                    @Override
                    public void onFail(String message) {
                        callback.onFail(message);
                    }

                    @Override
                    public void onSuccess(String message) {
                        callback.onSuccess(message);
                    }
                });
    }
}
