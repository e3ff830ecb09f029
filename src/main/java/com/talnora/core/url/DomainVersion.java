/*
 * Holds the version JSON that Gson fills from the version file. DomainFile reads ERequestSRCV and
 * versionKey to pick and run the content decryption. EfunDynamicDomain compares efunVersionCode
 * with the cached DomainBean to decide whether the content must be downloaded again.
 */
package com.talnora.core.url;

public class DomainVersion {
    private String dataEncrypt;
    /**
     * Gson matches JSON keys to field names, so renaming a field such as this one stops it from
     * being filled.
     */
    private String ERequestSRCV;
    private String efunVersionCode;
    private String isSupportSerial;
    private String qxdlswitch;
    private String sign;
    private String versionKey;

    public String getDataEncrypt() {
        return dataEncrypt;
    }

    public void setDataEncrypt(String dataEncrypt) {
        this.dataEncrypt = dataEncrypt;
    }

    public String getERequestSRCV() {
        return ERequestSRCV;
    }

    public void setERequestSRCV(String ERequestSRCV) {
        this.ERequestSRCV = ERequestSRCV;
    }

    public String getEfunVersionCode() {
        return efunVersionCode;
    }

    public void setEfunVersionCode(String efunVersionCode) {
        this.efunVersionCode = efunVersionCode;
    }

    public String getIsSupportSerial() {
        return isSupportSerial;
    }

    public void setIsSupportSerial(String isSupportSerial) {
        this.isSupportSerial = isSupportSerial;
    }

    public String getQxdlswitch() {
        return qxdlswitch;
    }

    public void setQxdlswitch(String qxdlswitch) {
        this.qxdlswitch = qxdlswitch;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVersionKey() {
        return versionKey;
    }

    public void setVersionKey(String versionKey) {
        this.versionKey = versionKey;
    }
}
