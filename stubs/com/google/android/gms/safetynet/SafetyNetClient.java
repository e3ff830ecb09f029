// Stand-in for SafetyNet's com.google.android.gms.safetynet.SafetyNetClient (play-services-safetynet). No Google
// attestation server: it checks the request as the real one does (an API key, a nonce of at least 16 bytes) and
// answers an unsigned JWS whose payload holds the nonce (Base64), the time, the package and a failed device
// verdict (ctsProfileMatch and basicIntegrity false: nothing here vouches for the device).
package com.google.android.gms.safetynet;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SafetyNetClient {

    private static final int JWS_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final String packageName;

    SafetyNetClient(String packageName) {
        this.packageName = packageName;
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            return Tasks.forException(new Exception("API key missing"));
        }
        if (nonce == null || nonce.length < 16) {
            return Tasks.forException(new IllegalArgumentException("nonce must be at least 16 bytes"));
        }
        try {
            JSONObject payload = new JSONObject()
                    .put("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP))
                    .put("timestampMs", System.currentTimeMillis())
                    .put("apkPackageName", packageName)
                    .put("ctsProfileMatch", false)
                    .put("basicIntegrity", false);
            String jws = encode("{\"alg\":\"none\"}") + "." + encode(payload.toString()) + ".";
            return Tasks.forResult(new SafetyNetApi.AttestationResponse(jws));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), JWS_FLAGS);
    }
}
