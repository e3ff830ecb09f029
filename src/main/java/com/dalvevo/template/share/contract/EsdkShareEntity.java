/*
 * Carries what one share sends: the constructor fixes the channel type and the callback, and
 * setters fill in the title, content, link, image URL and bitmaps, which stay null until set. Each
 * share implementation reads only the fields it uses. For example, FacebookLinkShare reads only
 * the link, while QQShare and TwitterShare take only the first bitmap.
 */
package com.dalvevo.template.share.contract;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享信息。The images and the callback are not part of its JSON form.
 */
public class EsdkShareEntity implements Serializable {

    private EsdkShareType shareType;
    private String shareTitle;
    private String shareContent;
    private String shareLinkUrl;
    private String shareImageUrl;
    /**
     * Both QQShare and TwitterShare treat a null array and an empty array the same way, as no
     * image.
     */
    private transient Bitmap[] shareImages;
    private transient EsdkShareCallback callback;

    public EsdkShareEntity(EsdkShareType shareType, EsdkShareCallback callback) {
        this.shareType = shareType;
        this.callback = callback;
    }

    public EsdkShareCallback getCallback() {
        return callback;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public Bitmap[] getShareImages() {
        return shareImages;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public EsdkShareType getShareType() {
        return shareType;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    /**
     * Varargs rules: setShareImages() with no arguments stores an empty array,
     * setShareImages((Bitmap[]) null) stores null, and a passed array is kept as is, not copied.
     */
    public void setShareImages(Bitmap... shareImages) {
        this.shareImages = shareImages;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
