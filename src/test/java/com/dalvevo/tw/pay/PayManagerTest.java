/*
 * Tests PayManager under Robolectric against StandInServer: each test builds a PayEntity, calls
 * PayManager.pay on a host activity, opens the activity the host was asked to start, and waits on
 * a Result until the flow finishes, answers or fails. Result implements both PayCallBack and
 * CommonPayCallback, so one object records the outcome of either kind of call. idleUntil keeps
 * idling the main looper because the pay flows answer there. The Paid flags a test sets are
 * cleared after it by unpaid. The HMS test first leaves an owned purchase unsettled through HmsPay
 * and HmsProxy, then checks that PayManager.init consumes it.
 */
package com.dalvevo.tw.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.dalvevo.common.pay.HmsPay;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.CommonPayCallback;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.third.BillingContract;
import com.dalvevo.third.BillingProxy;
import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.HmsPurchase;
import com.dalvevo.third.bean.Purchase;
import com.huawei.hms.iap.IapClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Paid;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /** How one pay or pay server call ended. */
    static class Result implements PayCallBack, CommonPayCallback {
        /**
         * The fields are volatile so that a value a callback writes on any thread is seen by the
         * loop in await that polls them.
         */
        volatile boolean finished;
        volatile String result, failure;

        @Override
        public void onFinish() {
            finished = true;
        }

        @Override
        public void onResult(String result) {
            this.result = result;
        }

        @Override
        public void onFail(String message) {
            failure = message;
        }

        /**
         * Returns once any outcome is recorded, or after idleUntil's 10 s limit; a timeout is not
         * reported here, so the test's own assertion then fails on the unset field.
         */
        Result await() throws Exception {
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return finished || result != null || failure != null;
                }
            });
            return this;
        }
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh host with its own
     * queue of started activities.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void startServer() {
        StandInServer.ensureStarted();
    }

    @After
    public void unpaid() {
        // Both flags are reset to false after every test, so a test that sets one true does not
        // carry it into the next.
        Paid.set(BillingClient.class, false);
        Paid.set(IapClient.class, false);
    }

    /** Idles the main looper, where the pay flows answer, until done (10 s at most). */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Deadline of 10 000 ms from now; the loop stops as soon as done is true or the deadline
        // passes, whichever comes first, and does not throw on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets work on other threads post its reply before the next idle.
            Thread.sleep(10);
        }
    }

    private static PayEntity entity(int type, String productId) {
        PayEntity entity = new PayEntity();
        entity.setType(type);
        entity.setUserId("10000001");
        entity.setServerCode("s1");
        entity.setServerName("Server 1");
        entity.setRoleId("r1");
        entity.setRoleName("Ann");
        entity.setLevel("12");
        entity.setProductId(productId);
        entity.setRemark("remark-1");
        return entity;
    }

    /** Pays, then opens the pay page that the host was asked to start. */
    private <T extends Activity> ActivityController<T> pay(PayEntity entity, Result result, Class<T> page) {
        // The host does not open the page itself; the test takes the Intent it asked for, checks
        // the target class, and builds the page with setup so it runs through create and resume.
        PayManager.pay(host, entity, result);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    @Test
    public void googlePayPaidCreatesTheOrderSendsItAndFinishes() throws Exception {
        // Set before pay so the Google billing flow started by BillingActivity ends in a purchase
        // rather than a cancel.
        Paid.set(BillingClient.class, true);
        Result result = new Result();
        ActivityController<BillingActivity> billing = pay(entity(1, "esdk.tw.gem60"), result, BillingActivity.class);

        assertTrue(result.await().finished);
        // The order id comes from the server through the billing page's PayEntity; only its "GP"
        // prefix is checked.
        assertTrue(billing.get().getPayEntity().getEfunOrderId().startsWith("GP"));
        assertTrue(billing.get().isFinishing());
        // Queried afresh after the flow; an empty list shows the purchase was consumed.
        assertTrue("the purchase is consumed", ownedGooglePurchases().isEmpty());
    }

    @Test
    public void googlePayUnpaidFails() throws Exception {
        Result result = new Result();
        ActivityController<BillingActivity> billing = pay(entity(1, "esdk.tw.gem60"), result, BillingActivity.class);

        // Without the Paid flag the billing flow reports "USER_CANCELED" through onFail, and the
        // page still finishes.
        assertEquals("USER_CANCELED", result.await().failure);
        assertTrue(billing.get().isFinishing());
    }

    @Test
    public void webPayOpensThePayListWithTheOrderAndItsBridgeClosesIt() throws Exception {
        Result result = new Result();
        ActivityController<WebPayActivity> web = pay(entity(2, null), result, WebPayActivity.class);

        // The page's content view holds one layout whose first child is the WebView; this depends
        // on that layout order in WebPayActivity.
        ViewGroup layout = (ViewGroup) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) layout.getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/payForward_toPayList.shtml?"));
        Uri page = Uri.parse(url);
        assertEquals("esdkdemo", page.getQueryParameter("gameCode"));
        assertEquals("10000001", page.getQueryParameter("userId"));
        assertEquals("s1", page.getQueryParameter("serverCode"));
        assertEquals("r1", page.getQueryParameter("creditId"));
        assertEquals("Ann", page.getQueryParameter("efunRole"));
        assertEquals("remark-1", page.getQueryParameter("remark"));
        // Only the shape is checked: 32 lowercase hex characters.
        assertTrue(page.getQueryParameter("md5Str").matches("[0-9a-f]{32}"));

        ((WebPayActivity.WebPayJS) shadowOf(webView).getJavascriptInterface("EFUNANDROIDOBJECT")).finishActivity();
        // The bridge registered as "EFUNANDROIDOBJECT" is called directly, as the page's script
        // would, and it finishes the activity.
        assertTrue(web.get().isFinishing());
        web.pause().stop().destroy();
        // onFinish is checked only after the page has been driven through pause, stop and destroy.
        assertTrue(result.finished);
    }

    @Test
    public void unknownPayTypeFailsWithItsMessage() {
        Result result = new Result();
        // No await: the unsupported type must fail before pay returns, so failure is already set
        // on the next line.
        PayManager.pay(host, entity(3, "esdk.tw.gem60"), result);

        assertEquals("current pay type is not support!", result.failure);
    }

    @Test
    public void initSettlesAnOwnedHmsPurchase() throws Exception {
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        // Adds a package info for com.huawei.hwid so the package manager reports that package
        // installed.
        shadowOf(host.getPackageManager()).installPackage(hmsCore);
        Paid.set(IapClient.class, true);
        // a pay that was paid but left before its stones were sent
        Result checkout = new Result();
        HmsPay.checkout(host, "10000001", "s1", "Server 1", "r1", "Ann", "12", "esdk.tw.gem60", "remark-1", checkout);
        // The checkout answer is JSON whose data.efunOrderId is the server's new order id.
        String orderId = new JSONObject(checkout.await().result).getJSONObject("data").getString("efunOrderId");
        // Paying through HmsProxy directly, with {"order": id} as the payload and a callback that
        // does nothing, leaves a purchase owned that was never sent to the server.
        HmsProxy.pay(host, "esdk.tw.gem60", new JSONObject().put("order", orderId).toString(), ignore());
        // Read at once: ownedHmsPurchases does no waiting, so this needs the owned list to be
        // filled before that call returns.
        final HmsPurchase owned = ownedHmsPurchases().get(0);

        PayManager.init(host);
        // init settles the purchase asynchronously, so the looper is idled until no owned purchase
        // is left.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ownedHmsPurchases().isEmpty();
            }
        });

        assertTrue("the purchase is consumed", ownedHmsPurchases().isEmpty());
        Result again = new Result();
        // The purchase is sent a second time with its own data, sign and payload; the expected
        // code "1015" is read by the assertion message as the stones having been sent already.
        HmsPay.sendStone(host, owned.getPurchase(), owned.getSign(), owned.getDeveloperPayload(), again);
        assertEquals("the stones were sent", "1015", new JSONObject(again.await().result).getString("code"));
    }

    private static HmsContract.PurchaseCallback ignore() {
        return new HmsContract.PurchaseCallback() {
            @Override
            public void onSuccess(List<HmsPurchase> list) {
            }

            @Override
            public void onFailure(String message) {
            }
        };
    }

    /**
     * The list holds only what the callback added before obtainOwnedPurchases returned, since no
     * idling happens here; a failure leaves it empty.
     */
    private List<HmsPurchase> ownedHmsPurchases() {
        final List<HmsPurchase> owned = new ArrayList<>();
        HmsProxy.obtainOwnedPurchases(host, new HmsContract.PurchaseCallback() {
            @Override
            public void onSuccess(List<HmsPurchase> list) {
                owned.addAll(list);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        return owned;
    }

    private List<Purchase> ownedGooglePurchases() throws Exception {
        // A list of lists lets the wait tell an answer with no purchases apart from no answer yet;
        // if only fail is called, owned stays empty and get(0) throws after the 10 s wait.
        final List<List<Purchase>> owned = new ArrayList<>();
        BillingProxy.queryPurchases(host, new BillingContract.PurchaseCallback() {
            @Override
            public void fail(String code, String message) {
            }

            @Override
            public void result(List<Purchase> purchases) {
                owned.add(purchases);
            }
        });
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !owned.isEmpty();
            }
        });
        return owned.get(0);
    }
}
