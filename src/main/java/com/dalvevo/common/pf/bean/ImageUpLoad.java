package com.dalvevo.common.pf.bean;

/**
 * Reply of image_uploadByChar.shtml: code "1000" and the url the uploaded image is served at.
 */
public class ImageUpLoad {
    private String code;
    private String imgUrl;

    public String getCode() {
        return code;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
