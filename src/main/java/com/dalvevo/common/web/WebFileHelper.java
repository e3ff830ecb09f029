package com.dalvevo.common.web;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalvevo.util.LogUtil;

/**
 * Finds the file behind a Uri that a file chooser handed back.
 */
public class WebFileHelper {
    private static final String TAG = "WebFileHelper";

    /**
     * The file path of a "file" Uri, or the media column of a "content" Uri; null when neither
     * names one.
     */
    public static String getPath(Activity activity, Uri uri) {
        if (null == activity || null == uri) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
                if (null != cursor && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                LogUtil.w(TAG, "getPath: " + uri, e);
            }
        }
        return null;
    }
}
