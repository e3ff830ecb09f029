/*
 * Serializable bag of game, user, role, VIP level and language data plus two URL fields, used to
 * pass customer service context. Every field starts as an empty string, so a fresh bean returns
 * empty text rather than null; a setter given null does store null.
 */
package com.talnora.tc.bean;

import java.io.Serializable;

public class EfunCustomerServiceBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes,
     * instead of the value the runtime would derive from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String efunGameCode = ""; //游戏代码
    private String efunUserId  = "";  //用户ID
    private String efunServerCode = ""; //角色所在的服务器代码
    private String efunRoleId = "";//游戏角色的ID
    private String efunRoleName = "";//游戏角色的名字
    private String efunViplvl  = "";//VIP等级
    private String efunLanguage  = "";//玩家当前的语言选择
    /**
     * No value is assigned to either URL in this class; callers set both through their setters.
     */
    private String efunCustomerServicePreUrl = "";
    private String efunCustomerServiceSpaUrl = "";

    public String getEfunCustomerServicePreUrl() {
        return efunCustomerServicePreUrl;
    }
    public String getEfunCustomerServiceSpaUrl() {
        return efunCustomerServiceSpaUrl;
    }

    public String getEfunGameCode() {
        return efunGameCode;
    }
    public String getEfunLanguage() {
        return efunLanguage;
    }
    public String getEfunRoleId() {
        return efunRoleId;
    }
    public String getEfunRoleName() {
        return efunRoleName;
    }
    public String getEfunServerCode() {
        return efunServerCode;
    }
    public String getEfunUserId() {
        return efunUserId;
    }
    public String getEfunViplvl() {
        return efunViplvl;
    }
    public void setEfunCustomerServicePreUrl(String efunCustomerServicePreUrl) {
        this.efunCustomerServicePreUrl = efunCustomerServicePreUrl;
    }
    public void setEfunCustomerServiceSpaUrl(String efunCustomerServiceSpaUrl) {
        this.efunCustomerServiceSpaUrl = efunCustomerServiceSpaUrl;
    }

    public void setEfunGameCode(String efunGameCode) {
        this.efunGameCode = efunGameCode;
    }
    public void setEfunLanguage(String efunLanguage) {
        this.efunLanguage = efunLanguage;
    }
    public void setEfunRoleId(String efunRoleId) {
        this.efunRoleId = efunRoleId;
    }
    public void setEfunRoleName(String efunRoleName) {
        this.efunRoleName = efunRoleName;
    }
    public void setEfunServerCode(String efunServerCode) {
        this.efunServerCode = efunServerCode;
    }
    public void setEfunUserId(String efunUserId) {
        this.efunUserId = efunUserId;
    }
    public void setEfunViplvl(String efunViplvl) {
        this.efunViplvl = efunViplvl;
    }

    /**
     * Lists all nine fields in declaration order, so a null field shows as the text null.
     */
    @Override
    public String toString() {
        return "EfunCustomerServiceBean [efunGameCode=" + efunGameCode + ", efunUserId=" + efunUserId + ", efunServerCode="
                + efunServerCode + ", efunRoleId=" + efunRoleId + ", efunRoleName=" + efunRoleName + ", efunViplvl=" + efunViplvl
                + ", efunLanguage=" + efunLanguage + ", efunCustomerServicePreUrl=" + efunCustomerServicePreUrl
                + ", efunCustomerServiceSpaUrl=" + efunCustomerServiceSpaUrl + "]";
    }
}
