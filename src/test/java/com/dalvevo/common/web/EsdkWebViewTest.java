package com.dalvevo.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;

import com.dalvevo.common.bridge.JSBridgeHelper;
import com.dalvevo.util.DeviceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EsdkWebViewTest {

    /** The page's callback call: onAnswer(id, answer); waits on the main looper for it. */
    private static JSONObject answer(ShadowWebView web, String id) throws Exception {
        // The id and the trailing comma are part of the prefix, so a reply to another id that is
        // still the last evaluated script is not taken. For example, id "2" only matches a script
        // starting onAnswer("2",.
        String prefix = "onAnswer(\"" + id + "\",";
        String script = null;
        long end = System.currentTimeMillis() + 10000;
        // Stops as soon as a matching script appears, or after 10 seconds; after a timeout the
        // assertion below decides the result.
        while ((script == null || !script.startsWith(prefix)) && System.currentTimeMillis() < end) {
            // Replies come out of tasks posted to the main looper, so nothing is evaluated until
            // idle runs them.
            shadowOf(Looper.getMainLooper()).idle();
            script = web.getLastEvaluatedJavascript();
            // The pause gives background work, such as the HTTP request in the network action,
            // time to post its reply between idles.
            Thread.sleep(10);
        }
        assertTrue(script, script.startsWith(prefix) && script.endsWith(")"));
        // Cuts off the prefix and the closing parenthesis, leaving the JSON object:
        // onAnswer("1",{"code":"0"}) gives {"code":"0"}.
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    @Test
    public void pageCallAnswersThroughCallback_unknownActionAnswersError_laterAnswerToo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWebView web = shadowOf(new EsdkWebView(activity));
        JSBridgeHelper bridge = (JSBridgeHelper) web.getJavascriptInterface(JSBridgeHelper.BRIDGE_NAME);

        // The eid in data must equal DeviceUtil.getUUID(), with code "0" for success.
        bridge.postMessage("{\"handler\":\"BusinessModule\",\"action\":\"getUUIDAction\","
                + "\"callbackFunction\":\"onAnswer\",\"callbackID\":\"1\"}");
        JSONObject uuid = answer(web, "1");
        assertEquals("0", uuid.getString("code"));
        assertEquals(DeviceUtil.getUUID(), uuid.getJSONObject("data").getString("eid"));

        // An action the UtilModule handler does not know still gets a reply: code
        // CODE_UNKNOWN_ACTION, and msg naming handler and action joined by a dot.
        bridge.postMessage("{\"handler\":\"UtilModule\",\"action\":\"noSuchAction\","
                + "\"callbackFunction\":\"onAnswer\",\"callbackID\":\"2\"}");
        JSONObject unknown = answer(web, "2");
        assertEquals(JSBridgeHelper.CODE_UNKNOWN_ACTION, unknown.getString("code"));
        assertEquals("unknown action: UtilModule.noSuchAction", unknown.getString("msg"));

        // an action that answers later, through the message's callback: a request to the server
        StandInServer.ensureStarted();
        // The response body comes back as a string in data.body, and that string is itself JSON;
        // its code "e1000" is what the local server sends for this path.
        bridge.postMessage("{\"handler\":\"NetworkModule\",\"action\":\"getAction\",\"params\":{"
                + "\"url\":\"http://127.0.0.1:18080/v2/appInfo_getConfig.shtml\",\"header\":{},"
                + "\"body\":{\"keyNames\":\"notice\"}},\"callbackFunction\":\"onAnswer\",\"callbackID\":\"3\"}");
        JSONObject got = answer(web, "3");
        assertEquals("0", got.getString("code"));
        assertEquals("e1000", new JSONObject(got.getJSONObject("data").getString("body")).getString("code"));
    }

    @Test
    public void utilModuleAnswersTheCopiedTextAndACachedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWebView web = shadowOf(new EsdkWebView(activity));
        JSBridgeHelper bridge = (JSBridgeHelper) web.getJavascriptInterface(JSBridgeHelper.BRIDGE_NAME);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("game", "GIFT-2024"));
        bridge.postMessage("{\"handler\":\"UtilModule\",\"action\":\"getPasteBoardAction\","
                + "\"callbackFunction\":\"onAnswer\",\"callbackID\":\"1\"}");
        assertEquals("GIFT-2024", answer(web, "1").getJSONObject("data").getString("text"));

        File picture = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 3x2 PNG, so width and height can be checked after the round trip through the
            // bridge.
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bridge.postMessage("{\"handler\":\"UtilModule\",\"action\":\"getCacheImageAction\",\"params\":{"
                + "\"imageUrl\":\"" + picture.getAbsolutePath() + "\"},\"callbackFunction\":\"onAnswer\",\"callbackID\":\"2\"}");
        // imageData holds the file's bytes as Base64, decoded with the DEFAULT flags.
        byte[] png = Base64.decode(answer(web, "2").getJSONObject("data").getString("imageData"), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
    }

    @Test
    public void requestWithoutHeaderAndMissingImageAreAnswered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWebView web = shadowOf(new EsdkWebView(activity));
        JSBridgeHelper bridge = (JSBridgeHelper) web.getJavascriptInterface(JSBridgeHelper.BRIDGE_NAME);
        StandInServer.ensureStarted();
        // Same request as the first test but with no header key in params; the bridge must still
        // answer with code "0".
        bridge.postMessage("{\"handler\":\"NetworkModule\",\"action\":\"getAction\",\"params\":{"
                + "\"url\":\"http://127.0.0.1:18080/v2/appInfo_getConfig.shtml\",\"body\":{\"keyNames\":\"notice\"}},"
                + "\"callbackFunction\":\"onAnswer\",\"callbackID\":\"1\"}");
        assertEquals("0", answer(web, "1").getString("code"));

        File missing = new File(activity.getCacheDir(), "missing.png");
        bridge.postMessage("{\"handler\":\"UtilModule\",\"action\":\"getCacheImageAction\",\"params\":{"
                + "\"imageUrl\":\"" + missing.getAbsolutePath() + "\"},\"callbackFunction\":\"onAnswer\",\"callbackID\":\"2\"}");
        // A path with no file still gets an answer carrying an imageData key; only its presence is
        // checked.
        assertTrue(answer(web, "2").getJSONObject("data").has("imageData"));
    }
}
