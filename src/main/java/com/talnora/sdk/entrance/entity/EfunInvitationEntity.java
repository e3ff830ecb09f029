/*
 * Carries the parameters of a social invitation request, built in one of two ways: four static
 * factories for fixed request shapes, or the nested InvitationBuilder for a fuller set of fields.
 * The factories all go through one private constructor. It fills the inherited user, server and
 * sender fields through the superclass, and this class's fields through its own setters, passing
 * empty strings, zero or null for whatever that request shape does not use. The builder collects
 * values in its own fields, and build() copies them across in one pass. Every field stays
 * reachable through public getters and setters, so an instance can still be changed after
 * construction.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.constant.EfunInviteFilterType;

import java.util.List;

public final class EfunInvitationEntity extends EfunSocialBaseEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * 获取授聘登录的entitiy
     *
     * @param invitationType
     * @param iconWidth
     * @param iconHeight
     * @param efunInviteCallBack
     * @return
     */
    public static EfunInvitationEntity getAuthorizeLoginEntity(EfunInvitationType invitationType, int iconWidth,
        int iconHeight, EfunInviteCallBack efunInviteCallBack)
    {
        // Only the type, icon size and callback carry meaning here: every string is empty, limit
        // is 0 and friendsIds is null. A call with iconWidth 64 and iconHeight 64 therefore yields
        // an entity whose getLimit() returns 0, not the field default of 40.
        return new EfunInvitationEntity(invitationType, "", "", "", "", "", "", "", iconWidth, iconHeight, 0, "", null,
            efunInviteCallBack);
    }

    /**
     * 获取好友的Entitiy
     *
     * @param invitationType
     * @param limit
     * @param efunInviteCallBack
     * @return
     */
    public static EfunInvitationEntity getFriendsEntity(EfunInvitationType invitationType, int limit, String pageUrl,
        EfunInviteCallBack efunInviteCallBack)
    {
        // Icon sizes are passed as 0, which replaces the field defaults of 100, while limit and
        // pageUrl come from the caller. So getFriendsEntity(type, 20, url, cb) gives limit 20 and
        // both icon sizes 0.
        return new EfunInvitationEntity(invitationType, "", "", "", "", "", "", "", 0, 0, limit, pageUrl, null,
            efunInviteCallBack);
    }

    /**
     * 获取邀请好友使用的Entitiy
     *
     * @param invitationType
     * @param friendsIds
     * @param efunInviteCallBack
     * @return
     */
    public static EfunInvitationEntity getInviteFriendsEntity(EfunInvitationType invitationType,
        List<String> friendsIds, String inviteTitle, String inviteMessage, EfunInviteCallBack efunInviteCallBack)
    {
        // The friend id list is stored as the same reference the caller passed, so adding to that
        // list afterwards also changes what getFriendsIds() returns. Title and message are the
        // only text fields set.
        return new EfunInvitationEntity(invitationType, "", "", "", "", "", inviteTitle, inviteMessage, 0, 0, 0, "",
            friendsIds, efunInviteCallBack);
    }

    /**
     * 获取SDK拉取邀请框使用的Entitiy
     *
     * @param invitationType
     * @param userId
     * @param serverCode
     * @param language
     * @param senderCharacterName
     * @param serverName
     * @param inviteMessage
     * @param efunInviteCallBack
     * @return
     */
    public static EfunInvitationEntity getSdkInviteEntity(EfunInvitationType invitationType, String userId,
        String serverCode, String language, String senderCharacterName, String serverName, String inviteMessage,
        EfunInviteCallBack efunInviteCallBack)
    {
        // The only factory that fills the inherited user, server, language and sender fields.
        // inviteTitle is left empty while inviteMessage is kept, and the icon sizes and limit are
        // 0.
        return new EfunInvitationEntity(invitationType, userId, serverCode, language, senderCharacterName, serverName,
            "", inviteMessage, 0, 0, 0, "", null, efunInviteCallBack);
    }

    private EfunInviteCallBack efunInviteCallBack;
    private List<String> friendsIds;
    /**
     * These initial values last only until a constructor body runs. Both constructors call
     * setIconHeight, setIconWidth and setLimit unconditionally, so the stored value is whatever
     * was passed in, 0 included.
     */
    private int iconHeight = 100;
    private int iconWidth = 100;
    private EfunInvitationType invitationType;
    private String inviteMessage;
    /**
     * Neither the 14-argument constructor nor any factory sets this, so it is null unless the
     * builder or setInviteTemplateId supplies it.
     */
    private String inviteTemplateId;
    private String inviteTitle;
    private int limit = 40;
    private String pageUrl;
    /**
     * Set only through the builder or the setter, so factory-built entities leave it null.
     */
    private EfunInviteFilterType efunInviteFilterType;

    /**
     * Shared target of all four factories. The five leading strings go to the superclass
     * constructor, and the remaining arguments each overwrite one field of this class. Argument
     * position alone ties each factory's literal to its field, so inserting or reordering a
     * parameter shifts every call.
     */
    private EfunInvitationEntity(EfunInvitationType invitationType, String userId,
        String serverCode, String language, String senderCharacterName,
        String serverName, String inviteTitle, String inviteMessage, int iconWidth, int iconHeight,
        int limit, String pageUrl, List<String> friendsIds, EfunInviteCallBack efunInviteCallBack)
    {
        super(userId, serverCode, language, senderCharacterName, serverName);
        setInvitationType(invitationType);
        setInviteMessage(inviteMessage);
        setIconWidth(iconWidth);
        setIconHeight(iconHeight);
        setLimit(limit);
        setPageUrl(pageUrl);
        setInviteTitle(inviteTitle);
        setFriendsIds(friendsIds);
        setEfunInviteCallBack(efunInviteCallBack);
    }

    /**
     * Passes imageUrl to a one-argument superclass constructor and then sets it again with
     * setImageUrl, followed by the inherited sender, receiver, role and server setters. The
     * builder has no defaults of its own, so any builder field left unset arrives as null, or as 0
     * for the icon sizes and limit.
     */
    private EfunInvitationEntity(InvitationBuilder builder){
        super(builder.imageUrl);
        setImageUrl(builder.imageUrl);
        setUserId(builder.userId);
        setImageHeight(builder.imageHeight);
        setServerCode(builder.serverCode);
        setLanguage(builder.language);
        setImageWidth(builder.imageWidth);
        setSenderName(builder.senderName);
        setServerName(builder.serverName);
        setSenderScore(builder.senderScore);
        setRoleId(builder.roleId);
        setSenderServerCode(builder.senderServerCode);
        setRoleName(builder.roleName);
        setReceiverName(builder.receiverName);
        setReceiverScore(builder.receiverScore);
        setRoleLevel(builder.roleLevel);
        setInvitationType(builder.invitationType);
        setReceiverServerCode(builder.receiverServerCode);
        setInviteTemplateId(builder.inviteTemplateId);
        setInviteTitle(builder.inviteTitle);
        setInviteMessage(builder.inviteMessage);
        setEfunInviteCallBack(builder.efunInviteCallBack);
        setIconWidth(builder.iconWidth);
        setIconHeight(builder.iconHeight);
        setLimit(builder.limit);
        setPageUrl(builder.pageUrl);
        setFriendsIds(builder.friendsIds);
        setEfunInviteFilterType(builder.efunInviteFilterType);
    }


    public EfunInviteCallBack getEfunInviteCallBack()
    {
        return efunInviteCallBack;
    }

    public EfunInviteFilterType getEfunInviteFilterType(){
        return efunInviteFilterType;
    }


    public List<String> getFriendsIds()
    {
        return friendsIds;
    }

    public int getIconHeight()
    {
        return iconHeight;
    }

    public int getIconWidth()
    {
        return iconWidth;
    }

    public EfunInvitationType getInvitationType()
    {
        return invitationType;
    }

    public String getInviteMessage()
    {
        return inviteMessage;
    }

    public String getInviteTemplateId()
    {
        return inviteTemplateId;
    }

    public String getInviteTitle()
    {
        return inviteTitle;
    }

    public int getLimit()
    {
        return limit;
    }

    public String getPageUrl()
    {
        return pageUrl;
    }

    public void setEfunInviteCallBack(EfunInviteCallBack efunInviteCallBack)
    {
        this.efunInviteCallBack = efunInviteCallBack;
    }

    public void setEfunInviteFilterType(EfunInviteFilterType efunInviteFilterType) {
        this.efunInviteFilterType = efunInviteFilterType;
    }

    public void setFriendsIds(List<String> friendsIds)
    {
        this.friendsIds = friendsIds;
    }

    public void setIconHeight(int iconHeight)
    {
        this.iconHeight = iconHeight;
    }

    public void setIconWidth(int iconWidth)
    {
        this.iconWidth = iconWidth;
    }

    public void setInvitationType(EfunInvitationType invitationType)
    {
        this.invitationType = invitationType;
    }

    public void setInviteMessage(String inviteMessage)
    {
        this.inviteMessage = inviteMessage;
    }

    public void setInviteTemplateId(String inviteTemplateId)
    {
        this.inviteTemplateId = inviteTemplateId;
    }

    public void setInviteTitle(String inviteTitle)
    {
        this.inviteTitle = inviteTitle;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public void setPageUrl(String pageUrl)
    {
        this.pageUrl = pageUrl;
    }

    /**
     * A mutable, chainable holder whose setters each return the same builder, with no validation
     * of any value. build() may be called repeatedly, each call producing a new entity from the
     * values held at that moment. Because the friend id list is passed through by reference,
     * entities built from one builder share that list.
     */
    public static final class InvitationBuilder {

        private String imageUrl;
        private String userId;
        private String imageHeight;
        private String serverCode;
        private String language;
        private String imageWidth;
        private String senderName;
        private String serverName;
        private String senderScore;
        private String roleId;
        private String senderServerCode;
        private String roleName;
        private String receiverName;
        private String receiverScore;
        private String roleLevel;
        private String receiverServerCode;
        private String inviteTemplateId;
        private String inviteMessage;
        private int iconHeight;
        private int iconWidth;
        private int limit;
        private String pageUrl;
        private List<String> friendsIds;
        private EfunInvitationType invitationType;
        private String inviteTitle;
        private EfunInviteCallBack efunInviteCallBack;
        private EfunInviteFilterType efunInviteFilterType;

        /**
         * Private, so outside code must use the public constructor that takes an invitation type.
         * setInvitationType can still replace that type later.
         */
        private InvitationBuilder(){}

        public InvitationBuilder(EfunInvitationType invitationType) {
            this.invitationType = invitationType;
        }

        public InvitationBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public InvitationBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Image width and height are held as strings and passed unchanged to the inherited
         * setters, unlike the int icon sizes.
         */
        public InvitationBuilder setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public InvitationBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public InvitationBuilder setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public InvitationBuilder setInviteTemplateId(String inviteTemplateId) {
            this.inviteTemplateId = inviteTemplateId;
            return this;
        }

        public InvitationBuilder setIconHeight(int iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }

        public InvitationBuilder setIconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }

        public InvitationBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public InvitationBuilder setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public InvitationBuilder setFriendsIds(List<String> friendsIds) {
            this.friendsIds = friendsIds;
            return this;
        }

        public InvitationBuilder setInvitationType(EfunInvitationType invitationType) {
            this.invitationType = invitationType;
            return this;
        }

        public InvitationBuilder setEfunInviteCallBack(EfunInviteCallBack efunInviteCallBack) {
            this.efunInviteCallBack = efunInviteCallBack;
            return this;
        }

        /*非必需参数*/
        public InvitationBuilder setEfunInviteFilterType(EfunInviteFilterType efunInviteFilterType) {
            this.efunInviteFilterType = efunInviteFilterType;
            return this;
        }

        /**
         * Hands this builder to the private entity constructor, which reads the fields directly.
         * The builder is not reset, so later setter calls affect only entities built afterwards.
         */
        public EfunInvitationEntity build() {
            return new EfunInvitationEntity(this);
        }

        /**
         * Receiver, role, sender and server details can only be set through these grouped calls.
         * For example, serverCode cannot be changed without also passing serverName, and a null
         * argument overwrites the earlier value.
         */
        public InvitationBuilder setReceiverInfo(String receiverName, String receiverScore, String receiverServerCode){
            this.receiverName = receiverName;
            this.receiverScore = receiverScore;
            this.receiverServerCode = receiverServerCode;
            return this;
        }

        public InvitationBuilder setRoleInfo(String roleId, String roleName, String roleLevel){
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public InvitationBuilder setSenderInfo(String senderName, String senderScore, String senderServerCode){
            this.senderName = senderName;
            this.senderScore = senderScore;
            this.senderServerCode = senderServerCode;
            return this;
        }

        public InvitationBuilder setServerInfo(String serverCode, String serverName){
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        /**
         * The builder's only way to supply inviteTitle or inviteMessage; both are replaced on
         * every call.
         */
        public InvitationBuilder setInviteInfo(String inviteTitle, String inviteMessage){
            this.inviteTitle = inviteTitle;
            this.inviteMessage = inviteMessage;
            return this;
        }

    }
}
