package com.talnora.tc.util.res.drawable;

import android.content.Context;

import com.talnora.tc.entrance.EfunTwuiEntrance;

/**
 * Every method here only forwards to EfunTwuiEntrance. New code can call that class directly.
 */
public class EfunUiHelper {

    @Deprecated
    public static void cleanLoginCeche(Context mContext){
        // This performs a full logout.
        EfunTwuiEntrance.logout(mContext);
    }


    @Deprecated
    public static String getLoginSign(Context mContext){
        return EfunTwuiEntrance.getLoginSign(mContext);
    }

    @Deprecated
    public static String getLoginTimeStamp(Context mContext){
        return EfunTwuiEntrance.getLoginTimeStamp(mContext);
    }

    @Deprecated
    public static String getLoginType(Context mContext){
        return EfunTwuiEntrance.getLoginType(mContext);
    }


    @Deprecated
    public static String takeUserName(Context mContext) {
        //获取用户名字
        return EfunTwuiEntrance.getAccount(mContext);
    }


}
