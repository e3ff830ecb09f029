/*
 * Holds a user id, sign and timestamp as text, set once in the constructor and only read
 * afterwards, since there are no setters.
 */
package com.talnora.tc.modules.vip;

public class VipEvent {
    private String mUserId;
    private String mSign;
    private String mTimeStamp;

    public VipEvent(String id, String sign, String timeStamp) {
        mUserId = id;
        mSign = sign;
        mTimeStamp = timeStamp;
    }


    public String getSign() {
        return mSign;
    }


    public String getTimeStamp() {
        return mTimeStamp;
    }


    public String getUserId() {
        return mUserId;
    }
}
