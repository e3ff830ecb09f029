// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (facebook-share). It shows no screen: the
// share is taken as posted at once and the registered callback gets a local post id.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.concurrent.atomic.AtomicInteger;

public class ShareDialog {

    private static final AtomicInteger POSTS = new AtomicInteger();

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * The id the stand-in gives the next post.
     */
    public static String nextPostId() {
        return "post_" + POSTS.incrementAndGet();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(ShareContent content) {
        return content != null && content.isValid();
    }

    public void show(ShareContent content) {
        if (callback != null) {
            callback.onSuccess(new Sharer.Result(nextPostId()));
        }
    }
}
