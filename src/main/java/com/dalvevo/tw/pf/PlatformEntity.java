/*
 * Carries user, role and display settings between components as a Parcelable, for example in
 * PlatformActivity's PLATFORM_ENTITY extra. Every field is a String except isRight. writeToParcel
 * writes 14 strings and then one int, and the Parcel constructor reads them back in exactly that
 * order. Any field added or moved must change at the same position in both methods, or values
 * shift into the wrong fields.
 */
package com.dalvevo.tw.pf;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformEntity implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and newArray to build typed arrays
     * of them.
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
    private String payFrom;
    private String platformType;
    private String isNeedSetting;
    /**
     * Read through isShowOnRight and written through setShowOnRight, despite the differing names;
     * in a parcel it travels as an int.
     */
    private boolean isRight;

    /**
     * Leaves every string null and isRight false, so callers fill it through the setters.
     */
    public PlatformEntity() {

    }

    protected PlatformEntity(Parcel in) {
        this.gameCode = in.readString();
        this.uid = in.readString();
        this.sign = in.readString();
        this.timestamp = in.readString();
        this.loginType = in.readString();
        this.language = in.readString();
        this.serverCode = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.efunLevel = in.readString();
        this.remark = in.readString();
        this.payFrom = in.readString();
        this.platformType = in.readString();
        this.isNeedSetting = in.readString();
        // Any non-zero int reads as true, and writeToParcel writes only 1 or 0.
        this.isRight = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getIsNeedSetting() {
        return isNeedSetting;
    }

    public String getLanguage() {
        return language;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    public boolean isShowOnRight() {
        return isRight;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setIsNeedSetting(String isNeedSetting) {
        this.isNeedSetting = isNeedSetting;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setShowOnRight(boolean showOnRight) {
        isRight = showOnRight;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings round-trip: writeString accepts null and readString returns it.
        dest.writeString(this.gameCode);
        dest.writeString(this.uid);
        dest.writeString(this.sign);
        dest.writeString(this.timestamp);
        dest.writeString(this.loginType);
        dest.writeString(this.language);
        dest.writeString(this.serverCode);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.efunLevel);
        dest.writeString(this.remark);
        dest.writeString(this.payFrom);
        dest.writeString(this.platformType);
        dest.writeString(this.isNeedSetting);
        // Written last, matching the constructor's final readInt.
        dest.writeInt(this.isRight ? 1 : 0);
    }
}
