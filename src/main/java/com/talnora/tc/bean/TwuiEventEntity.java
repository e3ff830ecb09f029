/*
 * Event envelope with advertising and Android ids added. It is built through the four-argument
 * parent constructor with a user id, login name, event name and role level, and the two ids stay
 * null until set.
 */
package com.talnora.tc.bean;

import com.talnora.ads.bean.EfunEventEntity;

public class TwuiEventEntity extends EfunEventEntity{
    //adid
    private String advertisingId;
    //androidid
    private String androidId;

    public TwuiEventEntity(String userId,String loginName, String event, String roleLevel) {
        super(userId,loginName, event, roleLevel);
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
