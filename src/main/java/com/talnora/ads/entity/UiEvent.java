/*
 * Plain holder for a UI event's code and event name, with no user id.
 */
package com.talnora.ads.entity;

public class UiEvent {
    private String code;
    private String event;
    /**
     * Stays -1 until setType gives it a value.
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
    public void setCode(String code) {
        this.code = code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setType(int type) {
        this.type = type;
    }
}
