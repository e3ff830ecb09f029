package com.dalvevo.tw.pf.crop;

import android.graphics.Bitmap;

/**
 * The part of the picture the user kept in {@link CropDialog}.
 */
public interface CropCallback {
    void success(Bitmap bitmap);
}
