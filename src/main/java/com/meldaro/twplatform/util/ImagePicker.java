/*
 * Starts the system image picker and turns the chosen picture into a hex-encoded JPEG for a
 * callback. csPick and userIconPick store a callback and start the picker with their own request
 * code; the host activity must forward its onActivityResult here. The result is decoded, shrunk
 * until width plus height is at most 2000, and either encoded straight away for the CS callback or
 * shown in a CropDialog whose result is shrunk to at most 600 before encoding for the user icon
 * callback. init must run first, since the activity it stores is needed to start the picker and
 * read the image.
 */
package com.meldaro.twplatform.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;

import com.talnora.core.tools.EfunStringUtil;
import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.crop.CropCallback;
import com.meldaro.twplatform.crop.CropDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {
    private static final String LOG_TAG = "ImagePicker";
    /**
     * The two request codes tell the pickers apart; results with any other code are ignored.
     */
    private final static int REQUEST_CS_CODE = 2020;
    private final static int REQUEST_USER_ICON_CODE = 2021;

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static ImagePicker picker;
    /**
     * Null until init; csPick and userIconPick then store their callback but start no picker.
     */
    private PlatformActivity mPlatformActivity;
    private Callback csCallback;
    private Callback userIconCallback;

    private ImagePicker() {
    }

    public interface Callback {
        void onSuccess(String name, String result);
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first; the & 0xff keeps a negative
     * byte from sign-extending, so -1 becomes "ff" and 10 becomes "0a". The output is twice as
     * long as the input, and an empty array gives "".
     */
    public static String byte2hex(byte[] buffer) {
        // 16进制表示的字符串
        char[] HEX_CHAR = "0123456789abcdef".toCharArray();
        StringBuilder result = new StringBuilder();
        for (byte tmpdata : buffer) {
            result.append(HEX_CHAR[(tmpdata & 0xff) >> 4]);
            result.append(HEX_CHAR[tmpdata & 0xf]);
        }
        return result.toString();
    }

    public static ImagePicker getInstance() {
        if (picker == null) {
            picker = new ImagePicker();
        }
        return picker;
    }

    /**
     * savedInstanceState is not used; any earlier activity is replaced.
     */
    public void init(PlatformActivity platformActivity, Bundle savedInstanceState) {
        mPlatformActivity = platformActivity;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(PlatformActivity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * JPEG at quality 80, so any transparency in the bitmap is lost.
     */
    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return at once, so the host can forward every result here.
        if (requestCode != REQUEST_CS_CODE && requestCode != REQUEST_USER_ICON_CODE) {
            return;
        }

        // A cancelled pick or a result without data calls no callback.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            LogUtil.i("test", "uri : " + uri);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4, halving the decoded size.
                options.inPreferredConfig = Bitmap.Config.RGB_565 ;
                InputStream in = mPlatformActivity.getContentResolver().openInputStream(uri);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    // The stream is closed even if decoding throws.
                    if (in != null) in.close();
                }
                // A null bitmap means the data could not be decoded; no callback is called.
                if (bitmap == null) return;
                LogUtil.i(LOG_TAG, "压缩前，大小：" + (bitmap.getByteCount() / 1024) + "K ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                // Each pass multiplies by 0.9 and the compound assignment truncates to int, until
                // width plus height is at most 2000. For 3000x1000: 2700x900, 2430x810, 2187x729,
                // 1968x656, 1771x590, 1593x531, 1433x477, which stops at 1910.
                while (width + height > 2000) {
                    width *= 0.9;
                    height *= 0.9;
                }
                Bitmap compressBitmap = bitmap;
                // Scales only when both sides shrank; an image already at or under the limit is
                // used unchanged.
                if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
                    compressBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                Log.i(LOG_TAG, "压缩后，大小：" + (compressBitmap.getByteCount() / 1024) + "K ，宽：" + compressBitmap.getWidth() + " ，高：" + compressBitmap.getHeight());

                if (requestCode == REQUEST_CS_CODE && csCallback != null) {
                    // The name is the MD5 of the bitmap's toString() text, not of its pixels.
                    String md5 = EfunStringUtil.toMd5(compressBitmap.toString(), false);
                    LogUtil.d(LOG_TAG, "name:" + md5);
                    String hexResult = byte2hex(bitmap2Bytes(compressBitmap));
                    csCallback.onSuccess(md5, hexResult);
                } else if (requestCode == REQUEST_USER_ICON_CODE && userIconCallback != null) {
                    // The icon callback runs only when the dialog calls success with the cropped
                    // bitmap.
                    new CropDialog(mPlatformActivity, compressBitmap, new CropCallback() {
                        @Override
                        public void success(Bitmap bitmap) {
                            int width = bitmap.getWidth(), height = bitmap.getHeight();
                            // Same shrinking with a limit of 600: 500x500 goes 450, 405, 364, 327,
                            // 294 per side and stops at 588.
                            while (width + height > 600) {
                                width *= 0.9;
                                height *= 0.9;
                            }
                            Bitmap compressBitmap = bitmap;
                            if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
                                compressBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                            }
                            String md5 = EfunStringUtil.toMd5(compressBitmap.toString(), false);
                            Log.d(LOG_TAG, "name:" + md5);
                            String hexResult = byte2hex(bitmap2Bytes(compressBitmap));
                            userIconCallback.onSuccess(md5, hexResult);
                        }
                    }).show();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback is stored even when no activity is set, in which case no picker starts.
     */
    public void csPick(Callback callback) {
        this.csCallback = callback;
        if (mPlatformActivity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(intent, REQUEST_CS_CODE);
        }
    }

    /**
     * Same as csPick but with the user icon code, so the result goes through the crop dialog.
     */
    public void userIconPick(Callback userIconCallback) {
        this.userIconCallback = userIconCallback;
        if (mPlatformActivity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(intent, REQUEST_USER_ICON_CODE);
        }
    }

}
