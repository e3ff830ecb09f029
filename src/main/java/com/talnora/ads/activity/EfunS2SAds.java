/*
 * Runs server-to-server install reporting through a singleton. initS2S stores the application
 * context, may start a GA upload, loads an S2SListener by reflection, and may send an S2S request.
 * Requests go through AdsHttpRequest on AsyncTasks, and onPostExecute saves a success code or
 * shuts the listener down. Shared state lives in S2sSpUtil: waiting flags, cleared when the
 * singleton is created, stop a request from starting twice; success flags stop repeat uploads; an
 * only-once flag guards onlyOnceForADS. onPostExecute uses the context that initS2S stores, so
 * initS2S must run before any task result arrives.
 */
package com.talnora.ads.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.ads.callback.S2SListener;
import com.talnora.ads.server.AdsHttpRequest;
import com.talnora.ads.util.EfunJsonUtil;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

public class EfunS2SAds {
    /**
     * Created by reflection on the first initS2S that finds a valid class name, then reused; it
     * stays null if loading fails, and a later call tries again.
     */
    private S2SListener s2sListener = null;
    private static EfunS2SAds s2sAds;

    /**
     * Application context set by initS2S and read by checkGaUploadSuccess and by task results; it
     * is null until initS2S runs.
     */
    private Context context;

    private EfunS2SAds() {
    }

    /**
     * 检查GA是否已经运行了
     */
    private void checkGaUploadSuccess() {
        // A GA upload starts only when a non-empty referrer is stored, no GA upload has succeeded,
        // and none is already waiting.
        boolean threadWaitting = S2sSpUtil.getS2sGaState(context);
        boolean uploaded = S2sSpUtil.getS2sGaSuccessState(context);
        String reffer = S2sSpUtil.getReferrer(context, null);
        if (reffer == null || "".equals(reffer) || uploaded || threadWaitting) {
            return;
        }
        initGa(context);
    }

    /**
     * 获取单例
     */
    public static EfunS2SAds getInstance(Context context) {
        // Double-checked creation. The first call also runs adsCurrentVersion and clears both
        // waiting flags, so a flag left set does not block new requests.
        if (s2sAds == null) {
            synchronized (EfunS2SAds.class) {
                if (s2sAds == null) {
                    // 版本处理
                    S2sSpUtil.adsCurrentVersion();
                    s2sAds = new EfunS2SAds();
                    s2sAds.initState(context);
                }
            }
        }
        return s2sAds;
    }

    /**
     * 初始化状态
     * @param context
     */
    private synchronized void initState(Context context) {
        S2sSpUtil.setS2sInitState(context, false);
        S2sSpUtil.setS2sGaState(context, false);
    }

    /**
     * 初始化Google Analytics
     * @param context
     */
    public void initGa(Context context) {
        if (context == null) {
            EfunLogUtil.logE("Context出现空，无法启动S2S服务");
            return;
        }
        // The GA request always uses default, empty parameters.
        AdsHttpParams params = new AdsHttpParams();
        //防止重复启动
        boolean threadWaitting = S2sSpUtil.getS2sGaState(context);
        EfunLogUtil.logD("threadWaitting:" + threadWaitting);
        // The waiting flag is set before the task starts, so repeated calls start no second GA
        // request. It is never cleared when the task ends, so after a failure GA is not retried
        // while this singleton lives.
        if (!threadWaitting && !S2sSpUtil.getS2sGaSuccessState(context)) {
            S2sSpUtil.setS2sGaState(context, true);
            AdsHttpRequest adsHttpRequest = new AdsHttpRequest(context, false);
            adsHttpRequest.setAdsHttpParams(params);
            new MyAsyncTask(adsHttpRequest, false).execute("");
        }
    }

    /**
     * 初始化S2S
     *
     * @param context
     * @param runS2SFlag 是否启动s2s
     */
    public void initS2S(Context context, AdsHttpParams params, boolean runS2SFlag) {
        if (context == null) {
            EfunLogUtil.logE("Context出现空，无法启动S2S服务");
            return;
        }
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        checkGaUploadSuccess();
        if (params == null) {
            params = new AdsHttpParams();
        }

        // Only names starting with "com." are loaded. Any reflection failure is logged and leaves
        // the listener null, and then everything below is skipped for this call.
        if (s2sListener == null) {
            // 只初始化一次
            try {
                String listenerName = EfunResConfiguration.getS2SListenerName(context);
                EfunLogUtil.logI("s2slistener: " + listenerName);
                if (EfunStringUtil.isNotEmpty(listenerName) && listenerName.startsWith("com.")) {
                    Class s2sListenerClass = Class.forName(listenerName);
                    if (null != s2sListenerClass) {
                        EfunLogUtil.logI("实例化S2SListener的实现类...");
                        s2sListener = (S2SListener) s2sListenerClass.newInstance();
                    }
                }
            } catch (ClassNotFoundException e) {
                EfunLogUtil.logE("EfunAdsS2SService里面的ClassNotFoundException异常,全限定类名配置对了吗");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                EfunLogUtil.logE("EfunAdsS2SService里面的IllegalAccessException异常");
                e.printStackTrace();
            } catch (InstantiationException e) {
                EfunLogUtil.logE("EfunAdsS2SService里面的InstantiationException异常");
                e.printStackTrace();
            }
        }

        if (null != s2sListener) {
            EfunLogUtil.logI("执行添加在EfunAdsS2SService里面的广告,每次");
            // s2sRunEvery runs on every initS2S call that has a listener, before any of the
            // once-only checks.
            s2sListener.s2sRunEvery(context, new Intent(), 0);

            boolean threadWaitting = S2sSpUtil.getS2sInitState(context);
            EfunLogUtil.logD("threadWaitting:" + threadWaitting);
            EfunLogUtil.logD("runS2SFlag:" + runS2SFlag);
            // The S2S request needs runS2SFlag and no request already waiting. If an S2S upload
            // has already succeeded, the listener is shut down at once instead of sending again.
            if (null != s2sListener && runS2SFlag && !threadWaitting) {
                S2sSpUtil.setS2sInitState(context, true);
                if (!S2sSpUtil.getS2sInitSuccessState(context)) {
                    if (params != null) {
                        AdsHttpRequest adsHttpRequest = new AdsHttpRequest(context, true);
                        adsHttpRequest.setAdsHttpParams(params);
                        new MyAsyncTask(adsHttpRequest, true).execute("");
                    }
                } else {
                    s2sListener.s2sonDestroy(context);
                }
            }
            // The flag is set before onlyOnceForADS is called, so the call is not repeated even if
            // the listener throws.
            if (S2sSpUtil.getAdsOnlyFlagState(context)) {
                EfunLogUtil.logI("onlyOnceForADS already called");
            } else {
                EfunLogUtil.logI("start Advertisers.");
                S2sSpUtil.setAdsOnlyFlagState(context);
                EfunLogUtil.logI("执行添加在EfunAdsS2SService里面的广告,仅仅一次");
                if (null != s2sListener) {
                    s2sListener.onlyOnceForADS(context, new Intent(), 0);
                }
            }
        }
    }

    /**
     * Runs one AdsHttpRequest off the main thread and handles the result on the main thread;
     * initS2sState chooses S2S handling (true) or GA handling (false).
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {
        private AdsHttpRequest adsHttpRequest;
        private boolean initS2sState;

        public MyAsyncTask(AdsHttpRequest adsHttpRequest, boolean initS2sState) {
            this.adsHttpRequest = adsHttpRequest;
            this.initS2sState = initS2sState;
        }

        @Override
        protected String doInBackground(String... params) {
            // Moves the worker thread to foreground priority so the request is not held back
            // behind background work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            if (adsHttpRequest == null) {
                return null;
            }
            return adsHttpRequest.requestAds();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A non-empty response is parsed into a code and saved as S2S or GA success; S2S also
            // runs the listener's result hook and then shuts it down. A parse exception or Error
            // is printed and nothing is saved.
            if (result != null && !"".equals(result)) {
                try {
                    String stringCode = EfunJsonUtil.adsJsonCode(result);
                    //状态
                    if (context == null) {
                        return;
                    }
                    if (initS2sState) {
                        S2sSpUtil.setS2sInitSuccess(context, stringCode);

                        if (s2sListener != null) {
                            s2sListener.s2sResultRunOnlyOne(context);
                            s2sListener.s2sonDestroy(context);
                        }
                    } else {
                        S2sSpUtil.setS2sGaSuccess(context, stringCode);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            } else {
                // An empty or null S2S response still shuts the listener down; a failed GA upload
                // saves nothing.
                if (initS2sState && s2sListener != null) {
                    if (context == null) {
                        return;
                    }
                    s2sListener.s2sonDestroy(context);
                }
            }
        }
    }
}
