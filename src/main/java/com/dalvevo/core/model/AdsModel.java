package com.dalvevo.core.model;

import android.content.Context;

import com.dalvevo.core.net.Constants;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.PackageUtil;

import java.util.Map;

/**
 * The install report (S2S attribution) of the device, sent once by AdsTask. Both calls wait for
 * the answer, so they run off the main thread (EsdkService), and give its text ("" when the
 * request fails).
 */
public class AdsModel {

    private static final String INSTALL_STATISTICS = "v2/ads_installStatistics.shtml";
    private static final String ATTRIBUTION_INSTALL = "v2/ads_attributionInstall.shtml";

    /**
     * The answer's code "1001" means the install is recorded.
     */
    public static String adsInstallStatistics(Context context) {
        return LoginModel.postAndWait(context, INSTALL_STATISTICS, installParams(context));
    }

    /**
     * The answer's code "1000" means the install is recorded.
     */
    public static String attributionInstall(Context context) {
        return LoginModel.postAndWait(context, ATTRIBUTION_INSTALL, installParams(context));
    }

    private static Map<String, String> installParams(Context context) {
        Map<String, String> params = LoginModel.params(context, null);
        params.put(Constants.params.advertisingId, DeviceUtil.getADID());
        params.put(Constants.params.referrer, ConfigUtil.getReferrer(context));
        params.put(Constants.params.packageName, PackageUtil.getPackageName(context));
        params.put(Constants.params.packageVersion, PackageUtil.getVersionName(context));
        return params;
    }
}
