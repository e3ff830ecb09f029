package com.dalvevo.third;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.third.bean.InstallReferrer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class GoogleProxyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    private final GoogleContract.ReferrerCallback referrerCallback = new GoogleContract.ReferrerCallback() {
        @Override
        public void onReferrer(int responseCode, InstallReferrer referrer) {
            heard.add(responseCode + " " + (referrer == null ? "null" : referrer.getInstallReferrer() + " "
                    + referrer.getReferrerClickTimestampSeconds() + " " + referrer.getInstallBeginTimestampSeconds()
                    + " " + referrer.getGooglePlayInstantParam()));
        }
    };

    @After
    public void tearDown() {
        System.clearProperty("standin.google.user");
    }


    @Test
    public void getInstallReferrerReturnsWhatThePlayStoreReports() throws Exception {
        Bundle answer = new Bundle();
        answer.putString("install_referrer", "utm_source=fb&utm_medium=ad");
        answer.putLong("referrer_click_timestamp_seconds", 1700000000L);
        answer.putLong("install_begin_timestamp_seconds", 1700000060L);
        answer.putBoolean("google_play_instant", true);
        PlayStore.install(app, answer);

        GoogleProxy.getInstallReferrer(app, referrerCallback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[0 utm_source=fb&utm_medium=ad 1700000000 1700000060 true]", heard.toString());
    }

    @Test
    public void withoutThePlayStoreTheReferrerIsUnavailable() {
        GoogleProxy.getInstallReferrer(app, referrerCallback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[2 null]", heard.toString());
        // no Google Play services either
        assertEquals("", GoogleProxy.getAdvertisingId(app));
    }

    @Test
    public void loginHandsOverTheSignedInAccountOrFails() {
        GoogleContract.LoginCallback callback = new GoogleContract.LoginCallback() {
            @Override
            public void onSuccess(GoogleUser user) {
                heard.add(user.getId() + " " + user.getName());
            }

            @Override
            public void onFail(String message) {
                heard.add("fail");
            }
        };
        GoogleProxy.login(app, callback);
        shadowOf(Looper.getMainLooper()).idle();
        System.setProperty("standin.google.user", "g-42,Ann");
        GoogleProxy.login(app, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[fail, fail]", heard.toString());
    }

    @Test
    public void reviewTellsWhenTheFlowEnded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleProxy.review(activity, new GoogleContract.ReviewCallback() {
            @Override
            public void onComplete() {
                heard.add("review done");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[review done]", heard.toString());
    }
}
