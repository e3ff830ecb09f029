// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhotoContent (facebook-share).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    /**
     * Facebook's class has no isValid; here one photo with a bitmap suffices, and none fails.
     */
    @Override
    public boolean isValid() {
        for (SharePhoto photo : photos) {
            if (photo.getBitmap() != null) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public Builder addPhotos(List<SharePhoto> photos) {
            this.photos.addAll(photos);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
