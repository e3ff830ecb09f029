/*
 * Shares bitmaps through FacebookProxy. Each bitmap is first written as a PNG into the app cache,
 * and then the file paths are passed with no link. Facebook's result goes back unchanged: the post
 * id on success, or the message on failure.
 */
package com.dalvevo.template.share.impl;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dalvevo.template.share.IShare;
import com.dalvevo.template.share.contract.EsdkShareCallback;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.template.share.contract.EsdkShareType;
import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.facebook.FbShareActivity;
import com.dalvevo.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Facebook图片分享：分享 shareImages，先存为本地图片文件。
 */
public class FacebookImageShare implements IShare {

    private static final String TAG = FacebookImageShare.class.getSimpleName();

    @Override
    public EsdkShareType getShareType() {
        return EsdkShareType.FACEBOOK_IMAGE;
    }

    @Override
    public boolean isAvailable(Activity activity) {
        return activity != null && FbShareActivity.isFbApp(activity);
    }

    @Override
    public void share(Activity activity, EsdkShareEntity shareEntity, final EsdkShareCallback callback) {
        LogUtil.i(TAG, "share: Called!");
        Bitmap[] images = shareEntity.getShareImages();
        // An empty input fails at once, before any file is written.
        if (images == null || images.length == 0) {
            callback.onFail("shareImages is empty");
            return;
        }
        String[] paths = new String[images.length];
        try {
            for (int i = 0; i < images.length; i++) {
                // File names depend only on the index, so each share overwrites the files of the
                // last one; two bitmaps give fb_share_0.png and fb_share_1.png.
                File file = new File(activity.getCacheDir(), "fb_share_" + i + ".png");
                OutputStream out = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 has no effect.
                    images[i].compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    // The stream is closed even when compress throws.
                    out.close();
                }
                paths[i] = file.getAbsolutePath();
            }
        } catch (IOException e) {
            LogUtil.w(TAG, "share: image not saved", e);
            callback.onFail(e.getMessage());
            return;
        }
        FacebookProxy.share(activity, null, paths, new FacebookContract.ShareCallback() {
            @Override
            public void onSuccess(String postId) {
                callback.onSuccess(postId);
            }

            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }
        });
    }
}
