/*
 * Describes a web page to open. Because the constructor is private, it is built only through three
 * static factories. Each factory stores the callback and fills a different set of fields: a typed
 * page with user, role id and server; a plain url; or the comment page with role id, name and
 * level and the server. Fields that a factory does not set stay null. The customized key and value
 * can be added afterward through their setters.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

/**
 * Parameters of EfunSDK.efunOpenWebPage: a page of a given type for a role, a given url, or the
 * app comment page; a customized key and value go with it.
 */
public class EfunWebPageEntity {

    /**
     * WEB_COMMENT is the only type, and getAppCommentEntity always picks it.
     */
    public enum EfunWebPageType {
        WEB_COMMENT
    }

    private EfunWebPageType webPageType;
    private String url;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String customizedKey;
    private String customizedValue;
    private EfunWebviewCallback callback;

    private EfunWebPageEntity(EfunWebviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the given type as is and leaves url, roleName and roleLevel null.
     */
    public static EfunWebPageEntity getWebPageEntityWithType(EfunWebPageType type, String userId, String roleId,
                                                             String serverCode, EfunWebviewCallback callback) {
        EfunWebPageEntity entity = new EfunWebPageEntity(callback);
        entity.webPageType = type;
        entity.userId = userId;
        entity.roleId = roleId;
        entity.serverCode = serverCode;
        return entity;
    }

    /**
     * Only url and callback are set, so getWebPageType returns null for such an entity.
     */
    public static EfunWebPageEntity getWebPageEntityWithUrl(String url, EfunWebviewCallback callback) {
        EfunWebPageEntity entity = new EfunWebPageEntity(callback);
        entity.url = url;
        return entity;
    }

    /**
     * Unlike the typed factory, this one sets roleName and roleLevel but no userId.
     */
    public static EfunWebPageEntity getAppCommentEntity(String roleId, String roleName, String serverCode, String roleLevel,
                                                        EfunWebviewCallback callback) {
        EfunWebPageEntity entity = new EfunWebPageEntity(callback);
        entity.webPageType = EfunWebPageType.WEB_COMMENT;
        entity.roleId = roleId;
        entity.roleName = roleName;
        entity.serverCode = serverCode;
        entity.roleLevel = roleLevel;
        return entity;
    }

    public EfunWebPageType getWebPageType() {
        return webPageType;
    }

    public String getUrl() {
        return url;
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }

    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public void setCustomizedValue(String customizedValue) {
        this.customizedValue = customizedValue;
    }
}
