/*
 * Shows a Facebook share for a link or local photos from a small screen built in code, and reports
 * the outcome through FbApi. The static share method packs the link and photo paths into an
 * intent, and onCreate reads them back. onCreate registers one callback on a ShareDialog, tries
 * photo content first and then falls back to the link. Results arrive through that callback, which
 * onActivityResult feeds via the shared CallbackManager, or through onResume on a second resume.
 * Every path that reports success or failure then finishes the activity.
 */
package com.dalvevo.third.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalvevo.util.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class FbShareActivity extends Activity {

    private static final String TAG = FbShareActivity.class.getSimpleName();

    private static final String ACTION = "action";
    private static final String ACTION_SHARE = "share";
    private static final String SHARE_URL = "share_url";
    private static final String SHARE_PHOTO = "share_photo";

    /**
     * Static, so every instance shares it. onCreate replaces it each time, and onActivityResult
     * forwards to whichever manager was created last.
     */
    private static CallbackManager mCallbackManager;

    /**
     * False until the first onResume after onCreate. Any resume after that is treated as a return
     * from the share UI.
     */
    private boolean resumedOnce = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mCallbackManager)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the screen in code: a white frame with a bold white "f" on a blue label,
        // centered, shown while the share runs.
        FrameLayout mainLayout = new FrameLayout(FbShareActivity.this);
        mainLayout.setBackgroundColor(Color.WHITE);
        TextView iconFbTv = new TextView(FbShareActivity.this);
        iconFbTv.setText("  f  ");
        iconFbTv.setTextColor(Color.WHITE);
        iconFbTv.setBackgroundColor(Color.parseColor("#0084ff"));
        iconFbTv.setTextSize(64f);
        iconFbTv.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        mainLayout.addView(iconFbTv, layoutParam);
        setContentView(mainLayout);

        // Must exist before registerCallback below and before any result can reach
        // onActivityResult.
        mCallbackManager = CallbackManager.Factory.create();

        String action = getIntent().getStringExtra(ACTION);
        LogUtil.i(TAG, "action: " + action);
        // Any other action, including a missing extra, falls to the final else, which finishes
        // without reporting to FbApi.
        if (ACTION_SHARE.equals(action)) {
            String shareUrl = getIntent().getStringExtra(SHARE_URL);
            String[] sharePhoto = getIntent().getStringArrayExtra(SHARE_PHOTO);
            // True when at least one path string was passed, even if every entry is empty. Empty
            // entries are filtered later, when the photos are built.
            boolean isPhotoShare1 = null != sharePhoto && sharePhoto.length > 0;
            LogUtil.i(TAG, "isPhotoShare1 : " + isPhotoShare1);

            // With a null or empty link and no photo array there is nothing to share, so failure
            // is reported and the screen closes.
            if (TextUtils.isEmpty(shareUrl) && !isPhotoShare1) {
                LogUtil.w(TAG, "share content is null");
                FbApi.shareFail("content is null");
                finish();
            } else {
                ShareDialog shareDialog = new ShareDialog(FbShareActivity.this);
                // One callback serves both ShareDialog and ShareApi. Each of its branches reports
                // to FbApi and then finishes.
                FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "share onCancel");
                        FbApi.shareFail("Cancel");
                        finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.e(TAG, "share onError: FacebookException", error);
                        FbApi.shareFail(error.getMessage());
                        finish();
                    }

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        LogUtil.i(TAG, "share onSuccess: " + result);
                        // Falls back to an empty post id when the SDK delivers no result object.
                        String postId = "";
                        if (null != result) {
                            postId = result.getPostId();
                        }
                        LogUtil.i(TAG, "postId: " + postId);
                        FbApi.shareSuccess(postId);
                        finish();
                    }
                };
                // Registering before any show call lets the dialog's outcome reach
                // facebookCallback through mCallbackManager.
                shareDialog.registerCallback(mCallbackManager, facebookCallback);

                // Photo sharing needs the Facebook app installed
                boolean isPhotoShare2 = isPhotoShare1 && isFbApp(this);
                LogUtil.i(TAG, "isPhotoShare2 : " + isPhotoShare2);
                if (isPhotoShare2) {
                    // Stays null if every path is empty, which sends the flow on to the link
                    // fallback.
                    SharePhotoContent shareContent = null;
                    List<SharePhoto> sharePhotos = new ArrayList<>();
                    // Empty paths are skipped, and each remaining path is decoded whole into a
                    // bitmap.
                    for (String localPath : sharePhoto) {
                        if (!TextUtils.isEmpty(localPath)) {
                            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                            SharePhoto photo = new SharePhoto.Builder()
                                    .setBitmap(bitmap)
                                    .build();
                            sharePhotos.add(photo);
                        }
                    }
                    // One photo uses addPhoto and several use addPhotos, while zero photos leave
                    // shareContent null. Example: paths {"a.jpg", "", "b.jpg"} give two photos and
                    // take the addPhotos branch.
                    if (sharePhotos.size() == 1) {
                        shareContent = new SharePhotoContent.Builder()
                            .addPhoto(sharePhotos.get(0))
                            .build();
                    } else if (sharePhotos.size() > 1) {
                        shareContent = new SharePhotoContent.Builder()
                            .addPhotos(sharePhotos)
                            .build();
                    }
                    if (null != shareContent) {
                        // The dialog is preferred. If it cannot show photo content, ShareApi posts
                        // directly only when the token holds the publish permission; otherwise the
                        // flag is cleared so the link is tried instead.
                        if (shareDialog.canShow(shareContent)) {
                            shareDialog.show(shareContent);
                        } else if (hasPublishPermission()) {
                            ShareApi.share(shareContent, facebookCallback);
                        } else {
                            isPhotoShare2 = false;
                        }
                    } else {
                        isPhotoShare2 = false;
                    }
                }
                LogUtil.i(TAG, "isPhotoShare3 : " + isPhotoShare2);
                // Fall back to sharing the link
                if (!isPhotoShare2) {
                    // Reached when photos were not requested, the app check failed, no photo was
                    // usable, or photo sharing had no route. Without a link this is a failure.
                    if (!TextUtils.isEmpty(shareUrl)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareUrl))
                                .build();
                        if (shareDialog.canShow(linkContent)) {
                            shareDialog.show(linkContent);
                        } else {
                            LogUtil.e(TAG, "can not show share dialog");
                            FbApi.shareFail("can not show share dialog");
                            finish();
                        }
                    } else {
                        LogUtil.e(TAG, "share error");
                        FbApi.shareFail("share error");
                        finish();
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "unknown action");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause: fb");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy: fb");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume: fb");
        // The first resume follows onCreate and only sets the flag. Any later resume reports
        // success with an empty post id and closes.
        if (resumedOnce) {
            FbApi.shareSuccess("");
            finish();
        }
        resumedOnce = true;
    }

    /**
     * NEW_TASK lets context be a non-Activity context. The three extras are read back by onCreate
     * under the same keys.
     */
    static void share(Context context, String shareUrl, String[] sharePhotos) {
        LogUtil.i(TAG, "share");
        Intent callback = new Intent(context, FbShareActivity.class);
        callback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callback.putExtra(ACTION, ACTION_SHARE);
        callback.putExtra(SHARE_URL, shareUrl);
        callback.putExtra(SHARE_PHOTO, sharePhotos);
        context.startActivity(callback);
    }

    /**
     * Scans every installed package for the name com.facebook.katana and returns false when none
     * matches.
     */
    public static boolean isFbApp(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for(PackageInfo packageInfo : packages) {
            if("com.facebook.katana".equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // True only when the current access token is active and lists publish_actions. The active
        // check runs first, before getPermissions is called.
        return AccessToken.isCurrentAccessTokenActive() && accessToken.getPermissions().contains("publish_actions");
    }
}
