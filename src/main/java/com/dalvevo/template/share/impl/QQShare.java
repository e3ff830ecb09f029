/*
 * Shares through QqProxy. It first confirms QQ is present, takes the first bitmap if there is one,
 * and passes the link, content and image URL. QQ's cancel, fail and success results are then
 * mapped onto EsdkShareCallback.
 */
package com.dalvevo.template.share.impl;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dalvevo.template.share.IShare;
import com.dalvevo.template.share.contract.EsdkShareCallback;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.template.share.contract.EsdkShareType;
import com.dalvevo.third.QqContract;
import com.dalvevo.third.QqProxy;
import com.dalvevo.util.LogUtil;

/**
 * QQ分享：内容、链接与图片链接，或第一张图片。
 */
public class QQShare implements IShare {

    private static final String TAG = QQShare.class.getSimpleName();

    @Override
    public EsdkShareType getShareType() {
        return EsdkShareType.QQ;
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // This is the same check that share repeats before sending.
        return QqProxy.isAvailable(activity);
    }

    @Override
    public void share(Activity activity, EsdkShareEntity shareEntity, final EsdkShareCallback callback) {
        LogUtil.i(TAG, "share: Called!");
        // QqProxy.share tells nobody when QQ is not there.
        if (!QqProxy.isAvailable(activity)) {
            callback.onFail("QQ is not available");
            return;
        }
        Bitmap[] images = shareEntity.getShareImages();
        // Only images[0] is sent: three bitmaps give the first one, and a null or empty array
        // gives null.
        Bitmap image = images == null || images.length == 0 ? null : images[0];
        // The link URL fills both the first and the fourth arguments; the title is not sent.
        QqProxy.share(activity, shareEntity.getShareLinkUrl(), shareEntity.getShareContent(),
                shareEntity.getShareImageUrl(), shareEntity.getShareLinkUrl(), image, new QqContract.ShareCallback() {
                    @Override
                    public void onCanceled() {
                        // A cancel counts as a failure, with the message "cancel".
                        callback.onFail("cancel");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The numeric code is dropped; only the message reaches the caller.
                        callback.onFail(message);
                    }

                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess(data);
                    }
                });
    }
}
