/*
 * Reports an app install for ad attribution exactly once per successful report, and records
 * success as a boolean flag in the "esdk.db" preferences. checkReferrer first fills in the
 * advertising id if it is missing and exits if the flag is set. It then reports at once when a
 * referrer is already stored. Otherwise it queries the Play install referrer asynchronously,
 * stores the encoded result, and starts the report through EsdkService. s2s and s2s4cn each make a
 * blocking request and set the flag only when the reply contains their success marker.
 */
package com.dalvevo.common.manage;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.core.model.AdsModel;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.bean.InstallReferrer;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class AdsTask {

    private static final String TAG = "AdsTask";

    /**
     * Preference key for the "already reported" flag, read and written by all three methods.
     */
    public static final String INSTALL_STATISTICS = StringUtil.mix("install_statistics");

    static void checkReferrer(final Context context) {
        LogUtil.i(TAG, "checkReferrer: Called!");
        LogUtil.i(TAG, "thread: " + Thread.currentThread().getId());
        if (TextUtils.isEmpty(DeviceUtil.getADID())) {
            String id = GoogleProxy.getAdvertisingId(context);
            LogUtil.i(TAG, "advertisingId: " + id);
            DeviceUtil.setADID(id);
        }
        // The flag is checked here rather than in s2s, which sends unconditionally when called.
        if (SPUtil.getBoolean(context, "esdk.db", INSTALL_STATISTICS)) {
            LogUtil.i(TAG, "checkReferrer: s2s reported");
            return;
        }
        String referrer = ConfigUtil.getReferrer(context);
        // With a stored referrer the report runs directly on the current thread; otherwise it
        // waits for the referrer callback.
        if (TextUtils.isEmpty(referrer)) {
            GoogleProxy.getInstallReferrer(context, new GoogleContract.ReferrerCallback() {
                @Override
                public void onReferrer(int responseCode, InstallReferrer referrer) {
                    LogUtil.i(TAG, "onReferrer: Called!");
                    LogUtil.i(TAG, "thread: " + Thread.currentThread().getId());
                    StringBuilder builder = new StringBuilder();
                    if (responseCode == 0) {
                        // 连接成功
                        if (referrer != null && !TextUtils.isEmpty(referrer.getInstallReferrer())) {
                            try {
                                // The stored referrer is URL-decoded before the query string is
                                // built, and then the whole string is encoded again below. For
                                // example, "utm_source%3Dx" becomes
                                // "utm_source=x&referrerClickTime=…&appInstallTime=…&instantExperienceLaunched=…".
                                builder.append(URLDecoder.decode(referrer.getInstallReferrer(), "UTF-8"));
                                builder.append("&");
                            } catch (UnsupportedEncodingException e) {
                                // If decoding fails, the referrer text and its "&" are skipped but
                                // the timestamp fields are still appended.
                                LogUtil.e(TAG, "referrer decode" + e.getMessage());
                            }
                            builder.append("referrerClickTime=");
                            builder.append(referrer.getReferrerClickTimestampSeconds());
                            builder.append("&appInstallTime=");
                            builder.append(referrer.getInstallBeginTimestampSeconds());
                            builder.append("&instantExperienceLaunched=");
                            builder.append(referrer.getGooglePlayInstantParam());
                        }
                    } else {
                        LogUtil.w(TAG, "getInstallReferrer fail by code: " + responseCode);
                    }
                    try {
                        // Runs even when the lookup failed or returned no referrer, in which case
                        // an empty string is encoded and stored.
                        String encode = URLEncoder.encode(builder.toString(), "UTF-8");
                        LogUtil.i(TAG, "Referrer encode: " + encode);
                        ConfigUtil.setReferrer(context, encode);
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.e(TAG, "referrer encode" + e.getMessage());
                    }
                    // The report is started whether or not a referrer was obtained.
                    EsdkService.startActionS2S(context);
                }
            });
        } else {
            s2s(context);
        }
    }

    static void s2s(Context context) {
        LogUtil.i(TAG, "s2s: Called!");
        LogUtil.i(TAG, "thread: " + Thread.currentThread().getId());
        if (context == null) {
            LogUtil.e(TAG, "installStatistics: context is null");
            return;
        }
        try {
            String s = AdsModel.adsInstallStatistics(context);
            LogUtil.i(TAG, s);
            // Success is detected by the substring "1001" anywhere in the reply. Any other reply,
            // or an exception, leaves the flag unset so a later call reports again.
            if (!TextUtils.isEmpty(s) && s.contains("1001")) {
                SPUtil.putBoolean(context, "esdk.db", INSTALL_STATISTICS, true);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "s2s Exception", e);
        }
    }

    static void s2s4cn(Context context) {
        LogUtil.i(TAG, "cn s2s: Called!");
        LogUtil.i(TAG, "thread: " + Thread.currentThread().getId());
        if (context == null) {
            LogUtil.e(TAG, "installStatistics: context is null");
            return;
        }
        // Unlike s2s, this path checks the reported flag itself.
        if (SPUtil.getBoolean(context, "esdk.db", INSTALL_STATISTICS)) {
            LogUtil.i(TAG, "checkReferrer: s2s reported");
            return;
        }
        try {
            String s = AdsModel.attributionInstall(context);
            LogUtil.i(TAG, s);
            // This endpoint signals success with the substring "1000" instead of "1001".
            if (!TextUtils.isEmpty(s) && s.contains("1000")) {
                SPUtil.putBoolean(context, "esdk.db", INSTALL_STATISTICS, true);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "cn s2s Exception", e);
        }
    }
}
