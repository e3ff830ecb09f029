package com.dalvevo.third.bean;

/**
 * A signed-in Facebook user as FacebookProxy hands it over. businessToken is the user's token for
 * business, businessIds the user's ids in the apps of the same business, joined with ",".
 */
public class FacebookUser {
    private String id;
    private String name;
    private String token;
    private String businessToken;
    private String businessIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public String getBusinessIds() {
        return businessIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    public void setBusinessIds(String businessIds) {
        this.businessIds = businessIds;
    }
}
