package soltetec.anysdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soltetec.anysdk.common.channel.Channel;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;
import standin.server.StandInServer;

/**
 * EFunSDKTW driven as the aggregator host drives it (the host stand-in's Channel), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EFunSDKTWTest {

    /** Records each result. */
    static class Listener implements DPSCallBackListener {
        final List<HashMap<String, Object>> results = new ArrayList<>();

        public void onSuccess(HashMap<String, Object> result) { results.add(result); }
        public void onFailure(int code, String msg) { results.add(new HashMap<>()); }
    }

    Channel channel;
    Activity activity;
    final Listener global = new Listener();

    @Before
    public void setUp() throws Exception {
        StandInServer.ensureStarted();
        HashMap<String, String> config = new HashMap<>();
        config.put("anyBaseUrl", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT);
        config.put("gameCode", "esdkdemo");
        config.put("appId", "1");
        config.put("sdkId", "2");
        config.put("merchantId", "3");
        channel = Channel.load("soltetec.anysdk.channel.EFunSDKTW", config);
        channel.onAppCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel.onCreate(activity, null);
    }

    @Test
    public void initReportsSuccessWithoutData() {
        Listener init = new Listener();
        channel.init(activity, new HashMap<>(), global, init);
        assertEquals(1, init.results.size());
        assertNull(init.results.get(0));
    }
}
