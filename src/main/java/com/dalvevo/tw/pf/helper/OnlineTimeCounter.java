/*
 * Measures accumulated online time in the "twpf.db" store through SPUtil. It keeps a start stamp
 * (FIRST_TIME) and a running total in milliseconds (TOTAL_TIME), plus an in-memory isCounting
 * flag. start resets the total and stamps the time. stop adds the time since the stamp to the
 * total and restamps. continueCount restamps without adding, so time spent paused is dropped.
 * getPreviousOnlineTime reports the previous uid with its total minutes, then records the new uid
 * and restarts counting.
 */
package com.dalvevo.tw.pf.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;

public class OnlineTimeCounter {

    private static final String LOG_TAG = "OnlineTimeCounter";

    private static final String FIRST_TIME = "first_time";
    private static final String TOTAL_TIME = "total_time";
    private static final String PREVIOUS_UID = "previous_uid";

    /**
     * Not persisted, so it is false in a new process until start or changeCountingState sets it.
     */
    private static boolean isCounting;

    /**
     * Switching counting off stores the elapsed time first.
     */
    public static void changeCountingState(Context context, boolean counting) {
        // stop must run while the flag is still true, because stop returns early once counting is
        // off.
        if (!counting) {
            OnlineTimeCounter.stop(context);
        }
        isCounting = counting;
    }

    public static void continueCount(Context context) {
        if (!isCounting){
            return;
        }

        LogUtil.d(LOG_TAG, "continue:重新启动继续统计用户在线时长");
        LogUtil.d(LOG_TAG, "continue:重新开始记时的当前已有的统计时间==>" + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));

        // Restamping here skips the span since the last stop, so the paused time never enters the
        // total.
        SPUtil.putLong(context, "twpf.db", FIRST_TIME, System.currentTimeMillis());

        LogUtil.d(LOG_TAG, "continue:重新开始记录的时间:" + SPUtil.getLong(context, "twpf.db", FIRST_TIME));
    }

    public static String getPreviousOnlineTime(Context context, String uid) {
        long totalTime = SPUtil.getLong(context, "twpf.db", TOTAL_TIME);
        // Integer division truncates, so 119999 ms reports as 1 minute.
        totalTime = totalTime / 1000 / 60;
        LogUtil.d(LOG_TAG, "上次登录统计的时间：totalTime===>" + totalTime + "分");

        String previousUid = SPUtil.getString(context, "twpf.db", PREVIOUS_UID);
        SPUtil.putString(context, "twpf.db", PREVIOUS_UID, uid);

        // start zeroes the total, so it must come after the total is read above.
        OnlineTimeCounter.start(context);

        if(TextUtils.isEmpty(previousUid)){
            // With no previous uid, uid "b" gives "b_0_0-b"; with previous uid "a" and 5 minutes,
            // the result is "a_5_0-b".
            return  uid + "_0_0-" + uid;
        }
        return previousUid + "_" + totalTime + "_0-" + uid;
    }

    public static void start(Context context) {
        LogUtil.d(LOG_TAG, "start:开始计算在线时长");
        isCounting = true;
        SPUtil.putLong(context, "twpf.db", FIRST_TIME, System.currentTimeMillis());
        LogUtil.d(LOG_TAG, "start:开始记录的时间:" + SPUtil.getLong(context, "twpf.db", FIRST_TIME));
        SPUtil.putLong(context, "twpf.db", TOTAL_TIME, 0);
    }

    public static void stop(Context context) {
        if (!isCounting) {
            return;
        }

        LogUtil.d(LOG_TAG, "stop:暂停统计用户在线时长");
        long totalTime = SPUtil.getLong(context, "twpf.db", TOTAL_TIME);

        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时之前的统计时间==>" + totalTime);

        long first = SPUtil.getLong(context, "twpf.db", FIRST_TIME);
        // A zero stamp is treated as now, so this interval adds 0 rather than the whole epoch
        // time.
        if (first == 0) {
            first = System.currentTimeMillis();
        }
        long time = System.currentTimeMillis() - first;
        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时当次的统计时间==>" + time);
        SPUtil.putLong(context, "twpf.db", TOTAL_TIME, totalTime + time);
        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时之后的统计时间==>" + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));

        // Restamping means a later stop adds only the time after this one, not the same span
        // again.
        SPUtil.putLong(context, "twpf.db", FIRST_TIME, System.currentTimeMillis());
    }

}
