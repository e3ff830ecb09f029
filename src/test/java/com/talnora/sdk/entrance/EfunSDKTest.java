package com.talnora.sdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Paid;
import standin.server.StandInServer;

/**
 * The older facade's pays that EFunSDKTW does not use, by pay type.
 */
@RunWith(RobolectricTestRunner.class)
public class EfunSDKTest {

    /** How a pay ended: "success", or the failure's message ("" without one). */
    static class Result implements EfunPayCallBack {
        volatile String end;

        @Override
        public void onPaySuccess(Bundle bundle) {
            end = "success";
        }

        @Override
        public void onPayFailure(Bundle bundle) {
            end = bundle == null ? "" : bundle.getString("message", "");
        }
    }

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void unpaid() {
        Paid.set(IapClient.class, false);
    }

    private Result pay(EfunPayType type) {
        Result result = new Result();
        EfunSDK.getInstance().efunPay(game, new EfunPayEntity(type, "10000001", "s1", "r1", "Ann", "12", "remark-1",
                "esdk.tw.gem60", "60", "30", result));
        return result;
    }

    /** HMS goes to the built TW pay's HMS pay (order, purchase, stones sent, consumed). */
    @Test
    public void hmsPayPaidEndsInSuccess() throws Exception {
        StandInServer.ensureStarted();
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        shadowOf(game.getPackageManager()).installPackage(hmsCore);
        Paid.set(IapClient.class, true);
        Result result = pay(EfunPayType.PAY_HMS);
        long end = System.currentTimeMillis() + 10000;
        while (result.end == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("success", result.end);
    }

    /** Mimopay and Ngan reach their pay implementations: the facade has a pay module for each. */
    @Test
    public void mimopayAndNganPaysReachTheirModules() {
        assertNotEquals("no pay module for PAY_MP_UPOINT", pay(EfunPayType.PAY_MP_UPOINT).end);
        assertNotEquals("no pay module for PAY_NGAN_CARD_VIETTEL", pay(EfunPayType.PAY_NGAN_CARD_VIETTEL).end);
    }
}
