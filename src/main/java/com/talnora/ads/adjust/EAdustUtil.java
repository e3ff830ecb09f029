package com.talnora.ads.adjust;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;

public class EAdustUtil {

    private static final String ADJUST_NEXTDAYLOGIN="adjust_nextdaylogin";//参数key
    private static final String ADJUST_NEXTDAYLOGIN_TIME="adjust_nextdaylogin_time";//参数key
    private static final String SP_NAME = "efun_game_adjust";

    public static boolean getNextDayLoginState(Context context) {
         return EfunDatabase.getSimpleBoolean(context, SP_NAME, ADJUST_NEXTDAYLOGIN);
    }

    public static void setNextDayLoginState(Context context, boolean isAdded) {
        EfunDatabase.saveSimpleInfo(context, SP_NAME, ADJUST_NEXTDAYLOGIN, isAdded);
    }

    public static long getNextDayLoginTime(Context context) {
        return EfunDatabase.getSimpleLong(context, SP_NAME, ADJUST_NEXTDAYLOGIN_TIME);
    }

    public static void setNextDayLoginTime(Context context, long time) {
        EfunDatabase.saveSimpleInfo(context, SP_NAME, ADJUST_NEXTDAYLOGIN_TIME, time);
    }

    public static boolean isTimeSatisfy(Context context, long lastTime) {
        long curTime = System.currentTimeMillis();
        long result = curTime - lastTime;
        EfunLogUtil.logD("time result:" + result);
        // True only when strictly more than 24 h (86,400,000 ms) and less than 48 h (172,800,000
        // ms) have passed since lastTime; both bounds still fit in int arithmetic.
        return result > 1000 * 60 * 60 * 24 && result < 1000 * 60 * 60 * 48;
    }
}
