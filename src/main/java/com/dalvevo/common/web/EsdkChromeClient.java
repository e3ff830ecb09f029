/*
 * Connects a WebView's file-upload requests and page progress to an activity. A chooser request
 * stores the page's callback in mUploadMessage and launches a content picker with request code
 * 10000. The hosting activity must pass its onActivityResult here so that the picked Uri can be
 * delivered and the callback cleared. Progress updates go to a ProgressListener together with the
 * current URL.
 */
package com.dalvevo.common.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalvevo.util.LogUtil;

public class EsdkChromeClient extends WebChromeClient {
    private static final String TAG = EsdkChromeClient.class.getSimpleName();

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    private Activity mActivity;
    private ProgressListener mProgressListener;

    /**
     * This is a raw type because it holds either a ValueCallback<Uri[]> from onShowFileChooser or
     * a ValueCallback<Uri> from openFileChooser; onActivityResult chooses the value's shape by SDK
     * level.
     */
    private ValueCallback mUploadMessage;

    public EsdkChromeClient(Activity activity, ProgressListener listener) {
        mActivity = activity;
        mProgressListener = listener;
    }

    /**
     * Every picker launch goes through a system chooser titled "File Chooser" under
     * FILE_CHOOSER_RESULT_CODE, and nothing is launched when there is no activity.
     */
    private void startActivity(Intent intent) {
        if (null != mActivity) {
            mActivity.startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    FILE_CHOOSER_RESULT_CODE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.i(TAG, "onActivityResult: Called!");
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == mUploadMessage) {
                return;
            }
            if (null == mActivity) {
                return;
            }

            // A cancelled pick or a missing intent gives null, which is sent to the page and
            // clears the pending callback.
            Uri result = intent != null && resultCode == Activity.RESULT_OK
                    ? intent.getData() : null;

            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }

            LogUtil.i(TAG, "onActivityResult" + result.toString());

            // The resolved path only decides whether to deliver: an empty path answers null, but
            // when a path is found the original content Uri is sent, not the path.
            String path = WebFileHelper.getPath(mActivity, result);
            if (TextUtils.isEmpty(path)) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            // Lollipop and later expect an array, matching the callback stored by
            // onShowFileChooser, while older levels get a single Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessage.onReceiveValue(result);
            }
            mUploadMessage = null;
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.i(TAG, "onConsoleMessage: Called!");
        if (null != consoleMessage) {
            LogUtil.i(TAG, "onConsoleMessage: " + consoleMessage.message());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtil.i(TAG, "onProgressChanged: Called!");
        super.onProgressChanged(view, newProgress);
        if (null != mProgressListener) {
            // With no view, the listener gets an empty string as the URL; the progress value is
            // passed on unchanged.
            String url = view == null ? "" : view.getUrl();
            mProgressListener.onProgressChanged(url, newProgress);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                     FileChooserParams fileChooserParams) {
        LogUtil.i(TAG, "onShowFileChooser: Called!");
        LogUtil.i(TAG, "file chooser params：" + fileChooserParams.toString());

        // A callback that is still pending is answered with null before it is replaced, so the
        // earlier request is not left waiting.
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = valueCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != fileChooserParams.getAcceptTypes() && fileChooserParams.getAcceptTypes().length > 0
                    && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                intent.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                intent.setType("*/*");
            }
        }

        startActivity(intent);

        // Returning true tells the WebView that this client handles the chooser and will invoke
        // the callback.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        LogUtil.i(TAG, "openFileChooser: Called!");
        LogUtil.i(TAG, "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadFile;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivity(intent);
    }
}
