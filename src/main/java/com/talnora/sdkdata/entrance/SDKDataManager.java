package com.talnora.sdkdata.entrance;

import android.app.Activity;

import com.dalvevo.util.LogUtil;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

/**
 * The older facade's pay data report: what a third-party pay (Mimopay, Ngan) answered, with its
 * order. No report server is set for it here: the report goes to the log.
 */
public class SDKDataManager {
    private static final String TAG = "SDKDataManager";
    private static final SDKDataManager sInstance = new SDKDataManager();

    public static SDKDataManager getInstance() {
        return sInstance;
    }

    public void submitThirdPay(Activity activity, EfunPayEntity entity, String code, String msg, String platform) {
        LogUtil.i(TAG, "third pay " + platform + " " + code + " " + msg + ": " + entity.getPayType() + " "
                + entity.getProductId() + " for " + entity.getUserId() + " (" + entity.getRemark() + ")");
    }
}
