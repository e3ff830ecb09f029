package com.dalvevo.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.third.facebook.FbShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookProxyTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private final FacebookContract.ShareCallback shareCallback = new FacebookContract.ShareCallback() {
        @Override
        public void onSuccess(String postId) {
            heard.add("shared " + postId);
        }

        @Override
        public void onFail(String message) {
            heard.add("fail " + message);
        }
    };

    @After
    public void tearDown() {
        System.clearProperty("standin.facebook.user");
    }

    @Test
    public void loginHandsOverTheUserWithBusinessIdsOrFails() {
        FacebookContract.LoginCallback callback = new FacebookContract.LoginCallback() {
            @Override
            public void onSuccess(FacebookUser user) {
                heard.add(user.getId() + " " + user.getName() + " " + user.getBusinessToken() + " "
                        + user.getBusinessIds() + " " + !user.getToken().isEmpty());
            }

            @Override
            public void onFail(String message) {
                heard.add("fail");
            }
        };
        FacebookProxy.login(activity, callback);
        System.setProperty("standin.facebook.user", "1001,Ann");
        FacebookProxy.login(activity, callback);
        // a plain context can't host the login
        FacebookProxy.login(activity.getApplicationContext(), callback);

        assertEquals("[fail, fail, fail]", heard.toString());
    }

    /**
     * Runs the FbShareActivity that share started.
     */
    private void runShareActivity() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FbShareActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(FbShareActivity.class, started).setup();
    }

    @Test
    public void shareRunsFbShareActivityAndReportsOnce() {
        FacebookProxy.share(activity, "http://127.0.0.1:18080/news", null, shareCallback);
        runShareActivity();
        // with neither link nor photo it fails without a dialog
        FacebookProxy.share(activity, "", new String[0], shareCallback);
        runShareActivity();

        assertEquals(2, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("shared post_"));
        assertEquals("fail content is null", heard.get(1));
    }
}
