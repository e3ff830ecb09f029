package com.talnora.pay.mimopay;

import android.app.Activity;
import android.util.Log;

import com.talnora.pay.mimopay.callback.EfunPayParamCallback;
import com.talnora.pay.mimopay.utils.MimopayConstants;

/**
 * Stand-in for the SDK's Mimopay module (com.talnora.pay.mimopay, not part of this program), whose
 * Mimopay pages can't be had here: a pay is never made, it ends unpaid at once.
 */
public class EfunMimopayEntrance {
    private static final EfunMimopayEntrance sInstance = new EfunMimopayEntrance();

    public static EfunMimopayEntrance getInstance() {
        return sInstance;
    }

    public void mimopay2(Activity activity, MimopayConstants.PayType payType, String userId, String gameCode,
                         String serverCode, String roleId, String roleLevel, String remark, String payFrom,
                         String moneyType, String payMoney, String payStone, EfunPayParamCallback callback) {
        Log.i("EfunMimopayEntrance", payType + " " + payMoney + " " + moneyType + " for " + userId + ": unpaid");
        callback.onfinishfailPay();
    }
}
