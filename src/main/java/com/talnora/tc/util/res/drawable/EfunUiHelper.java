/*
 * Exposes static accessors for the current login's sign, timestamp, type and account, plus a way
 * to clear the login. Each one hands the same Context to TwuiEntrance, so every result comes from
 * there.
 */
package com.talnora.tc.util.res.drawable;

import android.content.Context;

import com.dalvevo.tw.login.TwuiEntrance;

/**
 * Every method here only forwards to TwuiEntrance. New code can call that class directly.
 */
public class EfunUiHelper {

    /**
     * Clearing the cached login is carried out as a full logout.
     */
    @Deprecated
    public static void cleanLoginCeche(Context mContext){
        TwuiEntrance.logout(mContext);
    }


    @Deprecated
    public static String getLoginSign(Context mContext){
        return TwuiEntrance.getLoginSign(mContext);
    }

    @Deprecated
    public static String getLoginTimeStamp(Context mContext){
        return TwuiEntrance.getLoginTimeStamp(mContext);
    }

    @Deprecated
    public static String getLoginType(Context mContext){
        return TwuiEntrance.getLoginType(mContext);
    }


    /**
     * The account string is what callers get back as the user name.
     */
    @Deprecated
    public static String takeUserName(Context mContext) {
        //获取用户名字
        return TwuiEntrance.getAccount(mContext);
    }


}
