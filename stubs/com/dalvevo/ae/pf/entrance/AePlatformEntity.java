// Stand-in for the AE regional module's platform entity (com.dalvevo.ae.pf.entrance): the values
// the AE platform is started with.
package com.dalvevo.ae.pf.entrance;

public class AePlatformEntity {

    private String uid;
    private String sign;
    private String timestamp;
    private String loginType;
    private String serverCode;
    private String roleId;
    private String creditId;
    private String roleName;
    private String efunLevel;
    private String appKey;
    private String area;
    private String payFrom;
    private String platformType;
    private String gameCode;
    private String language;
    private boolean iconRight;

    public String getRoleId() {
        return roleId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setIconRight(boolean iconRight) {
        this.iconRight = iconRight;
    }
}
