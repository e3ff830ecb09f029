// Stand-in for the Facebook SDK's com.facebook.share.ShareApi (facebook-share): posts without a dialog, which
// needs the publish_actions permission on the current token. No server: a post gets a local id.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;

public class ShareApi {

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !token.getPermissions().contains("publish_actions")) {
            callback.onError(new FacebookException("publish_actions is not granted"));
        } else if (!content.isValid()) {
            callback.onError(new FacebookException("nothing to share"));
        } else {
            callback.onSuccess(new Sharer.Result(ShareDialog.nextPostId()));
        }
    }
}
