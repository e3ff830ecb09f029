/*
 * Hooks into the ad service lifecycle through S2SListener. The once-only callback sends the
 * Facebook event when it is configured. The every-run callback initializes the Twui entry point,
 * then starts Appflyer, AdWords and the scheduled alarm push for each one that EfunHelper reports
 * as configured.
 */
package com.talnora.tc.ads;

import android.content.Context;
import android.content.Intent;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.util.EfunHelper;

public class S2SAdvert implements S2SListener {


    @Override
    public void onlyOnceForADS(Context context, Intent intent, int flags) {

    }

    @Override
    public void s2sResultRunOnlyOne(Context context) {
        //判断是否配置了广告Facebook(只打运行一次埋点)
        if (EfunHelper.addFacebook(context)) {
            AdvertUtil.AdsFacebook.facebook(context);
        }
    }

    /**
     * Runs on every start, so initialization comes before the ad setups and the alarm schedule is
     * set again each time.
     */
    @Override
    public void s2sRunEvery(Context context, Intent intent, int flags) {


        //初始化台湾SDK
        EfunTwuiEntrance.init(context);

        //判断是否配置了广告Appflyer
        if (EfunHelper.addAppflyer(context)) {
            AdvertUtil.AdsAppflyer.appFlyer(context);
        }
        //判断是否配置了广告AdWords
        if (EfunHelper.addAdWords(context)) {
            AdvertUtil.adsAdWords(context);
        }


        //判断是否配置了efunAlarmPush（每次运行都判断是否启动服务定时发送广播）
        if (EfunHelper.addEfunAlarmPush(context)) {
            // Both values come from string resources. A missing or non-numeric value makes
            // parseInt throw, this method does not catch it, and setAlarmPush is then skipped.
            int startMinute = Integer.parseInt(EfunResourceUtil.findStringByName(context,"EFUN_ALARMPUSH_BROADCAST_START"));
            int cycle = Integer.parseInt(EfunResourceUtil.findStringByName(context,"EFUN_ALARMPUSH_BROADCAST_CYCLE"));
            EfunLogUtil.logI("定時推送广播开始分鐘 --> "+startMinute);
            EfunLogUtil.logI("定時推送广播周期 --> "+cycle);
            EfunHelper.setAlarmPush(context,startMinute,cycle);
        }


    }




    @Override
    public void s2sonStopServic(Context context, Intent intent) {

    }

    @Override
    public void s2sonDestroy(Context context) {

    }
}
