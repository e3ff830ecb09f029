/*
 * Lets a caller pick an image from the system gallery and receive it as a name plus a hex-encoded
 * JPEG. init must run first to store the activity. csPick and userIconPick each store their
 * callback and start a pick with request code 2020 or 2021, and the host activity has to forward
 * its onActivityResult here. For 2020 the decoded image is shrunk until width plus height is at
 * most 2000 and handed straight to the stored callback. For 2021 it is first shown in a
 * CropDialog, and the cropped result is shrunk again to at most 600 before reaching the user icon
 * callback. The single shared instance from getInstance keeps both callbacks between picks.
 */
package com.dalvevo.tw.pf.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.crop.CropCallback;
import com.dalvevo.tw.pf.crop.CropDialog;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the gallery, scales it down and hands it back as a hex string.
 */
public class ImagePicker {
    private static final String LOG_TAG = "ImagePicker";
    /**
     * Set by csPick and read when a result with request code 2020 arrives; each csPick call
     * replaces it.
     */
    private Callback csCallback;
    /**
     * Set by userIconPick and read inside the crop callback, so the target is the callback current
     * when cropping finishes.
     */
    private Callback userIconCallback;
    /**
     * Stored by init; the pick methods start nothing while it is null, and onActivityResult uses
     * it to open the picked URI and to host the crop dialog.
     */
    private PlatformActivity mPlatformActivity;
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static ImagePicker picker;

    public interface Callback {
        /**
         * @param fileName MD5 name of the picked image
         * @param hexString JPEG bytes of the image as a hex string
         */
        void onSuccess(String fileName, String hexString);
    }

    private ImagePicker() {
    }

    /**
     * Converts bytes to a lowercase hex string.
     *
     * @param bytes
     * @return
     */
    public static String byte2hex(byte[] bytes) {
        // Two characters are appended per byte, so the result is twice the array length; an empty
        // array gives an empty string.
        StringBuilder sb = new StringBuilder();
        char[] digits = "0123456789abcdef".toCharArray();
        for (byte b : bytes) {
            // The 0xFF mask stops sign extension: byte -1 becomes 255, and 255 >> 4 is 15, giving
            // 'f', whereas -1 >> 4 would stay -1 and index out of bounds.
            sb.append(digits[(b & 0xFF) >> 4]);
            // b & 0xF always lies in 0..15, even for negative bytes; for example 0x3A gives "3"
            // from the line above and "a" here.
            sb.append(digits[b & 0xF]);
        }
        return sb.toString();

    }

    public static ImagePicker getInstance() {
        if (picker == null)
            picker = new ImagePicker();
        return picker;
    }

    /**
     * Image to byte[]
     * @param bitmap
     * @return
     */
    public byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at JPEG quality 80; the returned array holds the whole encoded image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * Picks an image for customer service.
     * @param callback interface
     */
    public void csPick(Callback callback) {
        csCallback = callback;
        // Without init the callback is still stored, but no picker opens.
        if (mPlatformActivity != null) {
            Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
            pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The result returns through the activity, which must pass it to onActivityResult
            // together with this request code.
            mPlatformActivity.startActivityForResult(pickPhotoIntent, 2020);
        }
    }

    public void init(PlatformActivity activity, final Bundle savedInstanceState) {
        mPlatformActivity = activity;
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Scales the picked photo until width + height is at most 2000
     * @param requestCode customer service code, user icon code
     * @param resultCode
     * @param data data URI
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Other request codes, cancelled picks and results without data are ignored.
        if ((requestCode == 2020 || requestCode == 2021) && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            LogUtil.i("test","uri : " + uri);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory taken by
                // large photos.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream in = mPlatformActivity.getContentResolver().openInputStream(uri);
                Bitmap bitmap;
                // The finally block closes the stream even when decoding throws.
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                // decodeStream returns null when the content is not a decodable image; no callback
                // is then invoked.
                if (bitmap == null) {
                    return;
                }
                LogUtil.i(LOG_TAG, "压缩前，大小：" + bitmap.getByteCount() / 1024 + "K ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Both sides shrink by 10% per pass, truncated, which keeps the aspect ratio
                // roughly the same. For example, 3000x2000 takes nine passes: after eight passes
                // it is 1289x859 (sum 2148), and after nine it is 1160x773 (sum 1933).
                while (bitmapWidth + bitmapHeight > 2000) {
                    bitmapWidth = (int) (bitmapWidth * 0.9);
                    bitmapHeight = (int) (bitmapHeight * 0.9);
                }
                // Truncating lowers any positive side, so this holds exactly when the loop ran; an
                // image already within the limit keeps its decoded bitmap.
                if (bitmapWidth < bitmap.getWidth() && bitmapHeight < bitmap.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
                }
                Log.i(LOG_TAG, "压缩后，大小：" + bitmap.getByteCount() / 1024 + "K ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());
                if (requestCode == 2020 && csCallback != null) {
                    // The name comes from bitmap.toString(), not from the pixel data.
                    String fileName = StringUtil.getMD5(bitmap.toString());
                    LogUtil.d(LOG_TAG, "name:" + fileName);
                    String hexString = byte2hex(bitmap2Bytes(bitmap));
                    csCallback.onSuccess(fileName, hexString);
                } else if (requestCode == 2021 && userIconCallback != null) {
                    // The cropped bitmap arrives later through CropCallback.success, which applies
                    // the tighter limit before calling userIconCallback.
                    CropDialog dialog =new CropDialog(mPlatformActivity,bitmap,new CropCallback(){
                        @Override
                        public void success(Bitmap bitmap) {

                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            // For example, a 500x500 crop goes 450, 405, 364, 327 and then 294,
                            // ending at 294x294 (sum 588).
                            while (bitmapWidth + bitmapHeight > 600) {
                                bitmapWidth = (int) (bitmapWidth * 0.9);
                                bitmapHeight = (int) (bitmapHeight * 0.9);
                            }
                            if (bitmapWidth < bitmap.getWidth() && bitmapHeight < bitmap.getHeight()) {
                                bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
                            }
                            String fileName = StringUtil.getMD5(bitmap.toString());
                            Log.d(LOG_TAG, "name:" + fileName);
                            String hexString = byte2hex(bitmap2Bytes(bitmap));
                            userIconCallback.onSuccess(fileName, hexString);
                        }
                    });
                    dialog.show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }

    public void onRequestPermissionsResult(PlatformActivity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }


    public void userIconPick(Callback callback){
        userIconCallback =callback;
        if (mPlatformActivity != null){
            Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
            pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Same flow as csPick, but with request code 2021, which sends the result through the
            // crop dialog.
            mPlatformActivity.startActivityForResult(pickPhotoIntent, 2021);

        }
    }
}
