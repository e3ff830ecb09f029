package com.dalvevo.third;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.dalvevo.third.bean.HmsPurchase;
import com.dalvevo.third.bean.HmsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HmsProxyTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private final HmsContract.LoginCallback loginCallback = new HmsContract.LoginCallback() {
        @Override
        public void onSuccess(HmsUser user) {
            heard.add(user.getPlayerId() + " " + user.getHwId() + " " + user.getName());
        }

        @Override
        public void onFailure(String message) {
            heard.add("fail " + message);
        }
    };

    private final HmsContract.PurchaseCallback purchaseCallback = new HmsContract.PurchaseCallback() {
        @Override
        public void onSuccess(List<HmsPurchase> purchases) {
            heard.add("purchases " + purchases.size());
        }

        @Override
        public void onFailure(String message) {
            heard.add("fail " + message);
        }
    };

    private final HmsContract.ConsumeCallback consumeCallback = new HmsContract.ConsumeCallback() {
        @Override
        public void onResult(boolean isSuccess) {
            heard.add("consumed " + isSuccess);
        }
    };

    @After
    public void tearDown() {
        System.clearProperty("standin.hms.user");
    }

    @Test
    public void withoutHmsCoreEveryCallFails() {
        System.setProperty("standin.hms.user", "open1,Ann");
        HmsProxy.login(activity, loginCallback);
        HmsProxy.obtainOwnedPurchases(activity, purchaseCallback);

        assertEquals("[fail HMS Core is not available, fail HMS Core is not available]", heard.toString());
    }

    @Test
    public void withHmsCoreLoginHandsOverTheIdAndPayAnswersUnpaid() {
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        shadowOf(activity.getPackageManager()).installPackage(hmsCore);
        System.setProperty("standin.hms.user", "open1,Ann");

        HmsProxy.login(activity, loginCallback);
        HmsProxy.pay(activity, "gem_60", "{\"order\":\"o1\"}", purchaseCallback);
        HmsProxy.obtainOwnedPurchases(activity, purchaseCallback);
        HmsProxy.consume(activity, "token1", consumeCallback);

        assertEquals("[fail sign in required, fail 60000: the order was not paid, purchases 0, consumed false]",
                heard.toString());
    }
}
