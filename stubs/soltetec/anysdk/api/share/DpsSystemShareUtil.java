/*
 * Builds an ACTION_SEND intent for text or for an existing image file and opens Android's chooser
 * for a result. Only failures are reported from here: a missing file gives -2003 and a chooser
 * that fails to start gives -2005.
 */
package soltetec.anysdk.api.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the aggregator host's system share: Android's share sheet, started for a result
 * (9101 text, 9102 image) that the host's activity hands back to the adapter's onActivityResult.
 */
public class DpsSystemShareUtil {
    public static final int REQUEST_TEXT = 9101;
    public static final int REQUEST_IMAGE = 9102;

    public interface OnShareListener {
        void onShareSuccess(int requestCode);

        void onShareFail(int requestCode, int errorCode, String msg);
    }

    public boolean checkPermissionREAD_EXTERNAL_STORAGE(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void shareText(Activity activity, String title, String content, OnShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        start(activity, intent, title, REQUEST_TEXT, listener);
    }

    public void shareImage(Activity activity, String title, String path, OnShareListener listener) {
        File file = new File(path);
        if (!file.isFile()) {
            listener.onShareFail(REQUEST_IMAGE, -2003, "image not found: " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        start(activity, intent, title, REQUEST_IMAGE, listener);
    }

    private void start(Activity activity, Intent intent, String title, int requestCode, OnShareListener listener) {
        try {
            activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
        } catch (Exception e) {
            listener.onShareFail(requestCode, -2005, String.valueOf(e));
        }
    }
}
