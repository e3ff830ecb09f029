/*
 * Share channels; each one has a matching IShare class that returns it from getShareType.
 */
package com.dalvevo.template.share.contract;

/**
 * 分享类型
 */
public enum EsdkShareType {
    CHANNEL,
    FACEBOOK_IMAGE,
    FACEBOOK_LINK,
    INSTAGRAM,
    KAKAO,
    LINE,
    MESSENGER,
    QQ,
    TWITTER,
    VK,
    WECHAT_FRIEND,
    WECHAT_TIME_LINE,
    WEIBO,
    WHATSAPP
}
