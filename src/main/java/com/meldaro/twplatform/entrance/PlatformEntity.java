/*
 * Carries the login, role and display values that the platform screens need, as fourteen string
 * fields, so they can travel inside an Intent as a Parcelable. writeToParcel writes the fields in
 * a fixed order and the Parcel constructor reads them back in that same order, so both lists must
 * be edited together whenever a field is added, removed or moved. An instance made with the
 * no-argument constructor has every field null until its setter is called, and a null string
 * written to a Parcel comes back as null.
 */
package com.meldaro.twplatform.entrance;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformEntity implements Parcelable{

    /**
     * Android finds this static field by its name when it rebuilds an entity from a Parcel, for
     * example when PlatformActivity reads the "PlatformEntity" extra. newArray only allocates an
     * array of the requested size in which every slot is null.
     */
    public static final Creator<PlatformEntity> CREATOR = new Creator<PlatformEntity>() {
        @Override
        public PlatformEntity createFromParcel(Parcel in) {
            return new PlatformEntity(in);
        }

        @Override
        public PlatformEntity[] newArray(int size) {
            return new PlatformEntity[size];
        }
    };

    private String gameCode;
    private String uid;
    private String sign;
    private String timestamp;
    private String loginType;
    private String language;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String efunLevel;
    private String remark;
    private String payFrom;  //付款路径
    private String platformType; //平台参数
    private String isNeedSetting; //是否需要显示系统设置菜单


    public String getEfunLevel() {
        return efunLevel;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public String getIsNeedSetting() {
        return isNeedSetting;
    }

    public void setIsNeedSetting(String isNeedSetting) {
        this.isNeedSetting = isNeedSetting;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    /**
     * Builds an empty entity that callers fill through the setters before passing it to
     * PlatformManager.startPlatform.
     */
    public PlatformEntity() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so if the two orders differ, each value silently lands in the wrong field; for
     * example, uid could end up in gameCode.
     */
    protected PlatformEntity(Parcel in) {
        gameCode = in.readString();
        uid = in.readString();
        sign = in.readString();
        timestamp = in.readString();
        loginType = in.readString();
        language = in.readString();
        serverCode = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        efunLevel = in.readString();
        remark = in.readString();
        payFrom = in.readString();
        platformType = in.readString();
        isNeedSetting = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }



    /**
     * flags is ignored because every field is written as a plain string. The order of these writes
     * is the contract with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameCode);
        dest.writeString(uid);
        dest.writeString(sign);
        dest.writeString(timestamp);
        dest.writeString(loginType);
        dest.writeString(language);
        dest.writeString(serverCode);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(efunLevel);
        dest.writeString(remark);
        dest.writeString(payFrom);
        dest.writeString(platformType);
        dest.writeString(isNeedSetting);
    }
}
