package com.dalvevo.common.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalvevo.common.share.contract.ShareListener;
import com.dalvevo.util.LogUtil;

/**
 * 系统分享：把图片交给系统的分享选择框，由玩家挑选应用。
 */
public class MultiShareApi {

    private static final String TAG = "MultiShareApi";

    /**
     * The image is put in the device's pictures so any app can read it, then the chooser opens.
     * onSuccess means the chooser opened; what the player does there is not reported back.
     */
    public static void share(Activity activity, Bitmap bitmap, ShareListener listener) {
        LogUtil.i(TAG, "share: Called!");
        if (activity == null || bitmap == null) {
            listener.onFail("activity or bitmap is null");
            return;
        }
        String path;
        try {
            path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    "share_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            LogUtil.w(TAG, "share: insertImage", e);
            path = null;
        }
        if (path == null) {
            listener.onFail("image could not be saved");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
            listener.onSuccess(path);
        } catch (ActivityNotFoundException e) {
            listener.onFail(e.getMessage());
        }
    }
}
