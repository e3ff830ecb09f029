/*
 * Carries a notice configuration as nine text fields with plain accessors and no validation, so
 * every value, including numeric-looking ones, stays a String and any field never set stays null.
 * Callers read the fields they need and convert them themselves.
 */
package com.dalvevo.common.manage.bean;

public class Notice {
    /**
     * iconName : a
     * interval : 3
     * gameUrl : 2
     * gameUrlInternalOpen : 1
     */

    private String iconName;
    /**
     * Kept as text although the sample shows a number, so callers must parse it, and a non-numeric
     * value fails only where that parsing happens.
     */
    private String interval;
    private String gameUrl;
    /**
     * A flag held as text, so callers compare strings rather than booleans.
     */
    private String gameUrlInternalOpen;

    /**
     * notice
     * payUrl
     * snsUrl
     * serviceUrl
     * consultUrl
     */
    private String notice;
    /**
     * The URL fields below are stored exactly as received; nothing here checks their form.
     */
    private String payUrl;
    private String snsUrl;
    private String serviceUrl;
    private String consultUrl;

    public String getConsultUrl() {
        return consultUrl;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameUrlInternalOpen() {
        return gameUrlInternalOpen;
    }

    public String getIconName() {
        return iconName;
    }

    public String getInterval() {
        return interval;
    }

    public String getNotice() {
        return notice;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getSnsUrl() {
        return snsUrl;
    }

    public void setConsultUrl(String consultUrl) {
        this.consultUrl = consultUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setGameUrlInternalOpen(String gameUrlInternalOpen) {
        this.gameUrlInternalOpen = gameUrlInternalOpen;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setSnsUrl(String snsUrl) {
        this.snsUrl = snsUrl;
    }
}
