/*
 * Plain holder for a UI event's code, event name and user id.
 */
package com.talnora.ads.entity;

public class GbUiEvent {
    private String code;
    private String event;
    private String uid;
    /**
     * -1 means setType was never called; the other fields start as null.
     */
    private int type = -1;

    public String getCode() {
        return code;
    }

    public String getEvent() {
        return event;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
