/*
 * Holds two text values from a server config, a game version and a terms link, with plain getters
 * and setters and no checks; either stays null when never set.
 */
package com.dalvevo.common.manage.bean;

public class AdvertisingAudit {

    /**
     * gameVersions : 1.0
     * termsLink : http://terms.example
     */

    private String gameVersions;
    private String termsLink;

    public String getGameVersions() {
        return gameVersions;
    }

    public String getTermsLink() {
        return termsLink;
    }

    public void setGameVersions(String gameVersions) {
        this.gameVersions = gameVersions;
    }

    public void setTermsLink(String termsLink) {
        this.termsLink = termsLink;
    }
}
