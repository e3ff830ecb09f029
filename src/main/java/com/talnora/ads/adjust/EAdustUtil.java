/*
 * Records whether the next-day-login event has been sent and when the first qualifying visit
 * happened, storing both through SPUtil under the SP_NAME store. It also tests whether a stored
 * timestamp falls inside the next-day window.
 */
package com.talnora.ads.adjust;

import android.content.Context;

import com.dalvevo.util.SPUtil;
import com.dalvevo.util.LogUtil;

public class EAdustUtil {

    private static final String ADJUST_NEXTDAYLOGIN="adjust_nextdaylogin";//参数key
    private static final String ADJUST_NEXTDAYLOGIN_TIME="adjust_nextdaylogin_time";//参数key
    private static final String SP_NAME = "efun_game_adjust";

    public static boolean getNextDayLoginState(Context context) {
         return SPUtil.getBoolean(context, SP_NAME, ADJUST_NEXTDAYLOGIN);
    }

    public static void setNextDayLoginState(Context context, boolean isAdded) {
        SPUtil.putBoolean(context, SP_NAME, ADJUST_NEXTDAYLOGIN, isAdded);
    }

    public static long getNextDayLoginTime(Context context) {
        return SPUtil.getLong(context, SP_NAME, ADJUST_NEXTDAYLOGIN_TIME);
    }

    public static void setNextDayLoginTime(Context context, long time) {
        SPUtil.putLong(context, SP_NAME, ADJUST_NEXTDAYLOGIN_TIME, time);
    }

    public static boolean isTimeSatisfy(Context context, long lastTime) {
        long curTime = System.currentTimeMillis();
        long result = curTime - lastTime;
        LogUtil.d("time result:" + result);
        // Both bounds are strict and in milliseconds: 86,400,000 (24 h) < result < 172,800,000 (48
        // h). A result of exactly 24 h fails, 30 h passes, and a future lastTime fails because the
        // result is negative.
        return result > 1000 * 60 * 60 * 24 && result < 1000 * 60 * 60 * 48;
    }
}
