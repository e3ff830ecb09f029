/*
 * Decides whether AdMob can be used by checking the app's resources and then its own manifest, in
 * order. isAvailable returns true only when the e_config_admob_available flag is set and the
 * e_config_admob_app_id string is usable. The manifest's APPLICATION_ID meta-data must also hold
 * that same id, and MobileAdsInitProvider must be declared. The first failing check returns false.
 */
package com.dalvevo.third.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

import java.util.Set;

public class AdmobManager {

    private static final String TAG = AdmobManager.class.getSimpleName();

    public static boolean isAvailable(Context context) {
        LogUtil.i(TAG, "isAvailable");
        // A null context gives a plain false rather than an error.
        if (context == null) {
            return false;
        }
        boolean available = ResourceUtil.getBoolByName(context, "e_config_admob_available");
        LogUtil.d(TAG, "available: " + available);
        if (!available) {
            return false;
        }

        String admobId = ResourceUtil.getStringByName(context, "e_config_admob_app_id");
        LogUtil.d(TAG, "admobId: " + admobId);
        // The literal text "null" is treated like a missing id, so a resource holding that text
        // disables ads.
        if (TextUtils.isEmpty(admobId) || "null".equals(admobId)) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // The manifest must declare the same AdMob app id
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Without a meta-data bundle the id cannot be matched, so this counts as a failure.
            if (appInfo == null || appInfo.metaData == null) {
                return false;
            }
            boolean appIDAvailable = false;
            Set<String> metaDataKeys = appInfo.metaData.keySet();
            for (String metaDataKey : metaDataKeys) {
                if ("com.google.android.gms.ads.APPLICATION_ID".equals(metaDataKey)) {
                    // The match uses equals on the stored value, so only an identical String in
                    // meta-data passes.
                    if (admobId.equals(appInfo.metaData.get(metaDataKey))) {
                        appIDAvailable = true;
                        break;
                    }
                }
            }
            if (!appIDAvailable) {
                LogUtil.w(TAG, "metadata is not find:  com.google.android.gms.ads.APPLICATION_ID");
                return false;
            }

            // The manifest must also contain the ads init provider
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            // An app that declares no providers at all fails immediately.
            if (packageInfo == null || packageInfo.providers == null || packageInfo.providers.length == 0) {
                return false;
            }
            boolean providerAvailable = false;
            for (ProviderInfo providerInfo : packageInfo.providers) {
                // The provider class name is compared exactly; a provider under any other name
                // does not count.
                if ("com.google.android.gms.ads.MobileAdsInitProvider".equals(providerInfo.name)) {
                    providerAvailable = true;
                    break;
                }
            }
            if (!providerAvailable) {
                LogUtil.w(TAG, "provider is not find: com.google.android.gms.ads.MobileAdsInitProvider");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "isAvailable: NameNotFoundException", e);
            return false;
        }
        return true;
    }
}
