package com.dalvevo.third;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvevo.third.bean.QqUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareProxiesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        System.clearProperty("standin.qq.user");
    }

    @Test
    public void qqLoginAndShareGoThroughTheQqSdk() {
        System.setProperty("standin.qq.user", "qq-openid-1");
        QqProxy.login(activity, new QqContract.LoginCallback() {
            @Override
            public void onFail(int code, String message) {
                heard.add("fail " + code);
            }

            @Override
            public void onSuccess(QqUser user) {
                heard.add(user.getOpenid() + " " + user.getExpiresIn());
            }
        });
        QqContract.ShareCallback shareCallback = new QqContract.ShareCallback() {
            @Override
            public void onCanceled() {
                heard.add("canceled");
            }

            @Override
            public void onFail(int code, String message) {
                heard.add("fail " + code);
            }

            @Override
            public void onSuccess(String data) {
                heard.add("shared");
            }
        };
        QqProxy.share(activity, "http://127.0.0.1:18080/game", "Come play", "", "", null, shareCallback);
        // a link share without a target url is refused by QQ
        QqProxy.share(activity, "", "Come play", "", "", null, shareCallback);

        assertEquals("[qq-openid-1 7776000, shared, fail 301]", heard.toString());
    }

    @Test
    public void twitterShareOpensTheTwitterAppOrFailsWithoutIt() throws Exception {
        TwitterContract.ShareCallback callback = new TwitterContract.ShareCallback() {
            @Override
            public void onCanceled() {
                heard.add("canceled");
            }

            @Override
            public void onFail(String message) {
                heard.add("fail " + message);
            }

            @Override
            public void onSuccess(String message) {
                heard.add("shared " + message);
            }
        };
        TwitterProxy.share(activity, null, "Come play", "http://127.0.0.1:18080/game", callback);
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(composer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(composer, filter);
        TwitterProxy.share(activity, null, "Come play", "http://127.0.0.1:18080/game", callback);

        assertEquals("[fail Twitter app is not installed, shared Come play http://127.0.0.1:18080/game]",
                heard.toString());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.android", started.getPackage());
        assertEquals("Come play http://127.0.0.1:18080/game", started.getStringExtra(Intent.EXTRA_TEXT));
    }
}
