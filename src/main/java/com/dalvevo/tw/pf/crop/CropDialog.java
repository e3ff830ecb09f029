/*
 * Shows a picked picture and, on confirm, cuts out its centred square and passes it to the
 * callback. Cancel only closes the dialog and never calls the callback.
 */
package com.dalvevo.tw.pf.crop;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;

/**
 * Shows the picked picture for the avatar; confirming keeps its centred square, the largest that
 * fits, and hands it to the callback. Cancel drops the picture.
 */
public class CropDialog extends Dialog {

    private final Bitmap mBitmap;
    private final CropCallback mCallback;

    public CropDialog(PlatformActivity activity, Bitmap bitmap, CropCallback callback) {
        // Themed with the platform's dialog style; an activity is required as its host.
        super(activity, R.style.m_twpf_cs_dialog);
        mBitmap = bitmap;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_twpf_dialog_crop);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mBitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side is the shorter edge: for 400 by 300 it is 300, starting at x 50 and y
                // 0.
                int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
                        (mBitmap.getHeight() - side) / 2, side, side);
                // The dialog closes before the callback, so the callback may open other screens.
                dismiss();
                mCallback.success(square);
            }
        });
    }
}
