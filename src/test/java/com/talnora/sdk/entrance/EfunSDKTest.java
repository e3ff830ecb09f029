package com.talnora.sdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.dalvevo.tw.pay.BillingActivity;
import com.huawei.hms.iap.IapClient;
import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltetec.anysdk.channel.EFunSDKTWTest;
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
        Paid.set(EfunLoginPlatform.class, false);
    }

    private Result pay(Activity activity, EfunPayType type) {
        Result result = new Result();
        EfunSDK.getInstance().efunPay(activity, new EfunPayEntity(type, "10000001", "s1", "r1", "Ann", "12", "remark-1",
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
        Result result = pay(game, EfunPayType.PAY_HMS);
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
        assertNotEquals("no pay module for PAY_MP_UPOINT", pay(game, EfunPayType.PAY_MP_UPOINT).end);
        assertNotEquals("no pay module for PAY_NGAN_CARD_VIETTEL", pay(game, EfunPayType.PAY_NGAN_CARD_VIETTEL).end);
    }

    /** JP's Google pay asks the JP login module's purchase limit: cancelled, it ends unpaid; let through, the pay page opens. */
    @Test
    public void jpGooglePayGoesOnOnlyThroughThePurchaseLimit() {
        EFunSDKTWTest.MarketActivity.market = "JP";
        Activity jp = Robolectric.buildActivity(EFunSDKTWTest.MarketActivity.class).setup().get();
        assertEquals("", pay(jp, EfunPayType.PAY_GOOGLE).end);
        assertNull(shadowOf(jp).getNextStartedActivity());

        Paid.set(EfunLoginPlatform.class, true);
        assertNull(pay(jp, EfunPayType.PAY_GOOGLE).end);
        assertEquals(BillingActivity.class.getName(), shadowOf(jp).getNextStartedActivity().getComponent().getClassName());
    }
}
