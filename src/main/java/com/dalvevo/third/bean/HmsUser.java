/*
 * Mutable holder for a user's access token, id, name and player id, filled through setters and
 * read through getters; fields start null and no setter validates its input.
 */
package com.dalvevo.third.bean;

public class HmsUser {
    private String accessToken;
    private String hwId;
    private String name;
    private String playerId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getHwId() {
        return hwId;
    }

    public String getName() {
        return name;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
