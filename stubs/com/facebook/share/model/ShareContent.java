// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent (facebook-share): what a share posts.
package com.facebook.share.model;

public abstract class ShareContent {

    /**
     * Whether there is something to post: a link, or at least one photo with a bitmap.
     */
    public abstract boolean isValid();
}
