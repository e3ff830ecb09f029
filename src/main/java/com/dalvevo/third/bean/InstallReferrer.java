/*
 * Plain holder that GoogleProxy.getInstallReferrer fills field by field from the client's
 * ReferrerDetails, and only when the response code is OK. Nothing is checked or derived; each
 * getter returns what its setter stored.
 */
package com.dalvevo.third.bean;

/**
 * The install referrer details as the Play install referrer client reports them.
 */
public class InstallReferrer {
    private String installReferrer;
    /**
     * Seconds since the Unix epoch, not milliseconds, as are the install-begin time below.
     * Multiply by 1000 before passing either to java.util.Date.
     */
    private long referrerClickTimestampSeconds;
    private long installBeginTimestampSeconds;
    /**
     * Passed through unchanged from ReferrerDetails.getGooglePlayInstantParam.
     */
    private boolean googlePlayInstantParam;

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public boolean getGooglePlayInstantParam() {
        return googlePlayInstantParam;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setReferrerClickTimestampSeconds(long referrerClickTimestampSeconds) {
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
    }

    public void setInstallBeginTimestampSeconds(long installBeginTimestampSeconds) {
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    public void setGooglePlayInstantParam(boolean googlePlayInstantParam) {
        this.googlePlayInstantParam = googlePlayInstantParam;
    }
}
