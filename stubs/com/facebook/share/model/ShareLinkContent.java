// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent (facebook-share).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Facebook's class has no isValid; here a link counts as postable whenever its URL is
     * non-null.
     */
    @Override
    public boolean isValid() {
        return contentUrl != null;
    }

    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
