package com.dalvevo.third.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Static wrapper over Twitter: sign-in through Twitter Kit, sharing through the Twitter app.
 * TwitterProxy checks availability before each call.
 */
public class TwitterApi {

    private static final String TAG = "TwitterApi";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    /**
     * Starts Twitter Kit with the consumer key and secret from e_config_twitter_key and
     * e_config_twitter_secret.
     */
    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        Twitter.initialize(context.getApplicationContext(),
                ResourceUtil.getStringByName(context, "e_config_twitter_key"),
                ResourceUtil.getStringByName(context, "e_config_twitter_secret"));
    }

    public static void login(Activity activity, final TwitterCallback.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        new TwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(TwitterSession session) {
                callback.onSuccess(new TwitterUser(String.valueOf(session.getUserId()), session.getToken(),
                        session.getSecret(), session.getUserName()));
            }

            @Override
            public void failure(TwitterException exception) {
                callback.onFail(exception.getMessage());
            }
        });
    }

    /**
     * Whether the Twitter app takes a share, asked as share asks it.
     */
    public static boolean isAppInstalled(Context context) {
        return new Intent(Intent.ACTION_SEND).setPackage(TWITTER_PACKAGE).setType("text/plain")
                .resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Hands text and url, and the bitmap when one is given and it could be stored as an image, to
     * the Twitter app's share screen. Success means the screen was opened: the Twitter app tells
     * nothing back. Without the Twitter app it fails.
     */
    public static void share(Activity activity, Bitmap bitmap, String text, String url,
                             final TwitterCallback.ShareCallback callback) {
        LogUtil.i(TAG, "share");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(TWITTER_PACKAGE);
        intent.setType("text/plain");
        String content = TextUtils.isEmpty(text) ? url : (TextUtils.isEmpty(url) ? text : text + " " + url);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (bitmap != null) {
            String image = null;
            try {
                image = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
            } catch (Exception e) {
                LogUtil.w(TAG, "share: the image could not be stored", e);
            }
            // Without a stored image the text alone is shared.
            if (image != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
            }
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onFail("Twitter app is not installed");
            return;
        }
        activity.startActivity(intent);
        callback.onSuccess(content);
    }
}
