/*
 * Sends stored APM log models to the server as one JSON batch and updates their database state
 * from the reply. reportData parses each model's meta JSON into a map and flags each parsed model
 * in ApmDbManager. It builds the endpoint from the config model's base URL and the log type, then
 * posts the batch from the main looper through Request. A reply with code "1000" removes the
 * models from the database and passes the reply's "data" (the sign) to
 * ApmServerCallback.onSuccess. Any other code, a transport failure or an unparseable reply clears
 * the flags and calls onFail.
 */
package com.dalvevo.core.apm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvevo.core.apm.model.ApmConfigModel;
import com.dalvevo.core.apm.model.ApmLogModel;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApmServerApi {
    private static final String TAG = ApmServerApi.class.getSimpleName();
    /**
     * Sent as "version" in every request body.
     */
    private static final String APM_API_VERSION = "1.0";

    public interface ApmServerCallback {
        void onSuccess(String sign);

        void onFail(String msg);
    }

    /**
     * Heartbeat is the only type allowed to send an empty batch; every other type needs at least
     * one model with parseable meta.
     */
    public static void reportData(Context context, final ApmHelper.ApmLogType type, final List<ApmLogModel> models,
                                  final ApmServerCallback callback) {
        // For Heartbeat, an empty list passes this check and the request is still sent, with an
        // empty "datas" array.
        if ((models == null || models.size() == 0) && (!type.equals(ApmHelper.ApmLogType.Heartbeat))) {
            if (callback != null) {
                callback.onFail("report without model");
            }
            return;
        }
        final List<Map<String, Object>> datas = new ArrayList<>();
        for (ApmLogModel model : models) {
            String meta = model.getMeta();
            if (TextUtils.isEmpty(meta)) {
                continue;
            }
            Map<String, Object> dataMap;
            try {
                // Empty or malformed meta is skipped. Such a model is neither sent nor flagged,
                // but it is still in the models list used by the reply handlers.
                dataMap = GsonUtil.getGson().fromJson(meta, new TypeToken<Map<String, Object>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                continue;
            }
            if (dataMap == null) {
                LogUtil.e(TAG, "meta parse to json object fail");
                continue;
            }
            datas.add(dataMap);
            // Each model is flagged in the database as it joins the batch. A failed upload or a
            // reply other than "1000" clears the flag again for every model passed in.
            ApmDbManager.getInstance(context).updateModel(true, model.getLogId());
        }

        // This second check covers lists where every meta was empty or failed to parse.
        if (datas.size() == 0 && (!type.equals(ApmHelper.ApmLogType.Heartbeat))) {
            if (callback != null) {
                callback.onFail("report without data");
            }
            return;
        }
        String baseUrl = ApmConfigModel.getInstance(context).getApmBaseUrl();
        // ApmLogType.None matches no case, so the bare base URL is used.
        switch (type) {
            case Event:
                baseUrl = baseUrl + "/apm/event/";
                break;
            case Trace:
                baseUrl = baseUrl + "/apm/trace/";
                break;
            case Heartbeat:
                baseUrl = baseUrl + "/apm/heartbeat";
                break;
        }
        // The body has the shape {"version":"1.0","datas":[meta map, ...]}, serialized with the
        // shared Gson instance.
        final Map<String, Object> params = new HashMap<>();
        params.put("version", APM_API_VERSION);
        params.put("datas", datas);

        final Map<String, String> headers = new HashMap<>();
        headers.put("game", ConfigUtil.getGameCode(context));
        headers.put("device", DeviceUtil.getUUID(context));
        // The sign comes from the last successful heartbeat; before one arrives, getApmSign
        // returns "" and the header is left out.
        String sign = ApmConfigModel.getInstance(context).getApmSign();
        if (!TextUtils.isEmpty(sign)) {
            headers.put("sign", sign);
        }

        final String finUrl = baseUrl;
        // The request is started from the main looper, so reportData may be called from the config
        // model's timer thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Request.postWithoutEncrypt(context, finUrl, finUrl, "application/json", headers,
                        GsonUtil.getGson().toJson(params), new Callback() {
                            @Override
                            public void success(String s, String response) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(response);
                                    String code = jsonObject.optString("code");
                                    // On "1000", every model passed in is removed, including those
                                    // skipped for bad meta. The sign is read from the reply's
                                    // "data" field.
                                    if ("1000".equals(code)) {
                                        ApmDbManager.getInstance(context).removeDatas(models);
                                        String sign = jsonObject.optString("data");
                                        if (callback != null) {
                                            callback.onSuccess(sign);
                                        }
                                    } else {
                                        for (ApmLogModel model : models) {
                                            ApmDbManager.getInstance(context).updateModel(false, model.getLogId());
                                        }
                                        if (callback != null) {
                                            callback.onFail(jsonObject.optString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e(TAG, "response parse to json object fail");
                                    e.printStackTrace();
                                    // An unparseable reply goes through the same path as a
                                    // transport failure, so the flags set during batching are
                                    // cleared.
                                    fail("response exception");
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                for (ApmLogModel model : models) {
                                    ApmDbManager.getInstance(context).updateModel(false, model.getLogId());
                                }
                                if (callback != null) {
                                    callback.onFail(msg);
                                }
                            }
                        });
            }
        });

    }
}
