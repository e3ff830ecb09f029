package com.talnora.interfaces.common;

/**
 * Holds the user info EfunSDK keeps for the delegates that have no login data of their own.
 */
public class EfunDataCenter {
    private static EfunDataCenter sInstance;
    private final UserInfo mUserInfo = new UserInfo();

    public static synchronized EfunDataCenter getInstance() {
        if (sInstance == null) {
            sInstance = new EfunDataCenter();
        }
        return sInstance;
    }

    private EfunDataCenter() {
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}
