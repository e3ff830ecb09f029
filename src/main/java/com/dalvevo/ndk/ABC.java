package com.dalvevo.ndk;

import android.content.Context;
import android.util.Base64;

import com.dalvevo.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The SDK's native bridge, written in Java (no native library ships here): the settings that
 * switch the request envelope on, and the envelope itself.
 * <p>
 * The envelope, spoken by {@link com.dalvevo.core.net.Request} and the stand-in server alike:
 * <ul>
 * <li>{@link #banner} turns the request text (a form or JSON body, or a GET query) into
 * {"key": id, "body": b64}, where id is a new request id (32 lower-case hex chars) and b64 is the
 * UTF-8 text in URL-safe Base64 without padding or line breaks (RFC 4648 §5).</li>
 * <li>The request carries b64 as its POST body (or as the whole GET query after "?"), with the
 * headers ERequestID: id, ERequestSRCV: {@link #jarvis()} ("1") and, when the params hold a
 * signature, EGameSign.</li>
 * <li>The server answers with the header EResponseID (its id for the answer) and a body in the
 * same Base64 form; {@link #romanoff} turns it back into text.</li>
 * </ul>
 * It only encodes: nothing in it is secret.
 */
public class ABC {

    /**
     * The setting of that name in the SDK's config resources, e.g. "dataEncrypt" ("Y" switches
     * the envelope on; "N" by default); "" when there is none.
     */
    public static String rogers(Context context, String key) {
        return ResourceUtil.getStringByName(context, key);
    }

    /**
     * Wraps the text: {"key": request id, "body": Base64 of the text}; null for null text.
     */
    public static String banner(String text) {
        if (text == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("key", UUID.randomUUID().toString().replace("-", ""));
            object.put("body", Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    /**
     * The envelope's version, sent as ERequestSRCV.
     */
    public static String jarvis() {
        return "1";
    }

    /**
     * Unwraps an answer's body (the id is the answer's EResponseID); throws
     * IllegalArgumentException when the body is not Base64.
     */
    public static String romanoff(String body, String responseId) {
        if (body == null) {
            return "";
        }
        return new String(Base64.decode(body, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
