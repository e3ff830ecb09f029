/*
 * Reads the Google Play install referrer once and stores it. startConnect returns at once when a
 * referrer is already saved; otherwise it connects an InstallReferrerClient. The state listener
 * retries once on temporary failures, and on success it posts message 0 to a main-looper handler.
 * The handler parses the referrer, adds timestamps, saves the referrer, region and platform,
 * starts ads GA, and may send a GA event. endConnect closes the client and posts message 1, which
 * calls the caller's finish. activity, callback, client and the retry counter are set by
 * startConnect and shared by these steps.
 */
package com.talnora.ads.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.talnora.ads.analytics.GoogleAnalytics;
import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GAInstallReferrer {
    public interface InstallReferrerCallback {
        public void finish();
    }

    /**
     * Created eagerly, so getInstance always returns this one object and its retry counter lasts
     * for the whole process.
     */
    private static GAInstallReferrer installReferrer = new GAInstallReferrer();
    private InstallReferrerClient referrerClient;
    private Activity activity = null;
    private InstallReferrerCallback callback;

    /**
     * SERVICE_DISCONNECTED, SERVICE_UNAVAILABLE and DEVELOPER_ERROR lead to one retry;
     * FEATURE_NOT_SUPPORTED and unknown codes end the connection, which also ends in finish.
     */
    private InstallReferrerStateListener referrerstate = new InstallReferrerStateListener() {

        @Override
        public void onInstallReferrerServiceDisconnected() {
            retry();
        }
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            EfunLogUtil.logI("获取installReferrer状态值:" + responseCode);
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                    //服务断开
                    retry();
                    break;
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    //连接成功
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    //无法建立连接
                    retry();
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    //API不可用
                    endConnect();
                    break;
                case  InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                    //开发者错误
                    retry();
                    break;
                default:
                    endConnect();
            }
        };
    };
    /**
     * 0 until the first retry and never reset, so the client reconnects at most once for the
     * singleton's lifetime.
     */
    private int disconnecttime = 0;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                try {
                    // If the client or activity is missing, the handler returns without calling
                    // endConnect, so finish is not called on this path.
                    if (referrerClient == null || activity  == null) {
                        return;
                    }
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    if (response == null) {
                        return;
                    }
                    String referrer = response.getInstallReferrer();
                    long referrerClickTime = response.getReferrerClickTimestampSeconds();
                    long appInstallTime = response.getInstallBeginTimestampSeconds();
                    boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                    EfunLogUtil.logI("安装广播>对象内存地址:" + response);
                    EfunLogUtil.logI("安装广播>referrer链接内容:" + referrer);
                    EfunLogUtil.logI("安装广播>链接点击时间戳:" + referrerClickTime);
                    EfunLogUtil.logI("安装广播>apk安装时间戳:" + appInstallTime);
                    EfunLogUtil.logI("安装广播>该应用是否来源于免安装应用:" + instantExperienceLaunched);

                    Map<String, String> referrerMap = new HashMap<>();
                    // The referrer is URL-decoded and then split:
                    // "utm_source=google&efun_region=tw" gives {utm_source: google, efun_region:
                    // tw}. An item with no '=' maps to "", and in "a=b=c" only "b" is kept.
                    String[] referrers = URLDecoder.decode(referrer, "utf-8").split("&");
                    for (String item : referrers) {
                        String[] values = item.split("=");
                        if (values.length < 2) {
                            referrerMap.put(values[0], "");
                        } else {
                            referrerMap.put(values[0], values[1]);
                        }
                    }
                    // Missing keys become empty strings, so region and platform are never stored
                    // as null.
                    String platform = referrerMap.get("efun_thirdplat") == null ? "" : referrerMap.get("efun_thirdplat");
                    String region = referrerMap.get("efun_region") == null ? "" : referrerMap.get("efun_region");
                    StringBuffer buffer = new StringBuffer();
                    // Joins the decoded items with '&' again. An empty referrer yields one empty
                    // item, so the buffer stays empty and no leading '&' is added.
                    for (int i = 0; i < referrers.length; i++) {
                        if (buffer.toString().length() <= 0) {
                            buffer.append(referrers[i]);
                        } else {
                            buffer.append("&");
                            buffer.append(referrers[i]);
                        }
                    }
                    if (buffer.toString().length() > 0) {
                        buffer.append("&");
                    }
                    // For example "utm_source=google" becomes
                    // "utm_source=google&referrerClickTime=0&appInstallTime=0&instantExperienceLaunched=false",
                    // and the whole string is then URL-encoded before it is saved.
                    buffer.append("referrerClickTime=");
                    buffer.append(referrerClickTime);
                    buffer.append("&appInstallTime=");
                    buffer.append(appInstallTime);
                    buffer.append("&instantExperienceLaunched=");
                    buffer.append(instantExperienceLaunched);
                    String newRefferer = URLEncoder.encode(buffer.toString(), "utf-8");
                    S2sSpUtil.setReferrer(activity, newRefferer);
                    S2sSpUtil.setRegion(activity,region);
                    S2sSpUtil.setEfunAdsThirdPlat(activity,platform);
                    EfunAdsPlatform.initEfunAdsGA(activity);

                    // The GA event is sent only when a tracking id is configured; its errors are
                    // printed so the referrer stays stored.
                    if(!TextUtils.isEmpty(newRefferer) && !TextUtils.isEmpty(EfunResConfiguration.getGoogleAnalyticsTrackingId(activity))){
                        try {
                            GoogleAnalytics.tarckerEvent(activity,newRefferer);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // On success the connection is closed and finish is delivered through message
                    // 1.
                    endConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    retry();
                }
            } else {
                // Any message other than 0 means the flow is over and the caller is told through
                // finish, on the main thread.
                if (callback != null) {
                    callback.finish();
                }
            }

        }
    };

    /**
     * 获取单例对象
     *
     * @return
     */
    public static GAInstallReferrer getInstance() {
        return installReferrer;
    }

    /**
     * The first call reconnects with the same listener; any later call, or a missing client, ends
     * the connection.
     */
    private void retry() {
        if (referrerClient != null && disconnecttime == 0) {
            disconnecttime = 1;
            referrerClient.startConnection(referrerstate);
        } else {
            endConnect();
        }
    }

    private void endConnect() {
        if (referrerClient != null) {
            referrerClient.endConnection();
        }
        // finish is posted through the handler only when a callback is set, so it always arrives
        // on the main thread.
        if (callback != null) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * When a referrer is already stored, finish runs right away on the calling thread, so callback
     * must not be null. Otherwise a new client replaces any earlier one.
     */
    public synchronized void startConnect(Activity activity, InstallReferrerCallback callback) {
        if (S2sSpUtil.getReferrer(activity, null) != null) {
            callback.finish();
            return;
        }
        this.callback = callback;
        this.activity = activity;
        referrerClient = InstallReferrerClient.newBuilder(activity).build();
        referrerClient.startConnection(referrerstate);
    }
}
