/*
 * Fetches the platform's switch configuration and country area-code list and caches them. init
 * starts two asynchronous GET requests whose non-empty responses are stored raw in
 * SharedPreferences; the getters never touch the network and only parse those stored strings into
 * static fields on first use. Once a getter has cached a result, later responses saved by init are
 * not seen by that getter for the rest of the process, so init has to complete before the first
 * read for fresh data to be used.
 */
package com.meldaro.twplatform.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.manager.bean.AreaCode;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.util.GsonUtil;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigManager {

    private static final String LOG_TAG = "ConfigManager";

    private static final String AREACODES = "AreaCodes";
    private static final String SWITCHCONFIG = "SwitchConfig";

    /**
     * Static cache shared by all callers of getAreaCodes, which fills it lazily from the stored
     * JSON.
     */
    private static ArrayList<AreaCode> areaCodes;

    private static SwitchConfig switchConfig;

    /**
     * 获取国家区号列表
     */
    public static ArrayList<AreaCode> getAreaCodes(Context context) {
        if (areaCodes == null) {
            areaCodes = new ArrayList<>();
        }

        // A non-empty list is returned directly; an empty one causes the stored JSON to be parsed
        // again on each call.
        if (!areaCodes.isEmpty()) {
            return areaCodes;
        }

        String areaCodeJson = SPUtil.getSting(context, AREACODES);
        if (TextUtils.isEmpty(areaCodeJson)) {
            return areaCodes;
        }

        try {
            JSONArray jsonArray = new JSONArray(areaCodeJson);
            // Only non-empty arrays are parsed.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString on an object element returns that object's JSON text, which Gson
                    // then maps to AreaCode.
                    String areaCodeString = jsonArray.getString(i);
                    AreaCode areaCode = GsonUtil.getGson().fromJson(areaCodeString, AreaCode.class);
                    areaCodes.add(areaCode);
                }
            }
        } catch (JSONException e) {
            // Errors are swallowed, so entries parsed before a failure stay in the list and the
            // caller gets a partial result.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return areaCodes;
    }

    @SuppressLint("StaticFieldLeak")
    private static void getJsonFromUrl(final String url, final Callback callback) {
        // The GET runs on a background thread, and onPostExecute hands the body back on the main
        // thread.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                HttpURLConnection conn = null;
                final StringBuilder json = new StringBuilder();
                try {
                    LogUtil.d(LOG_TAG, "url ===> " + url);
                    URL urlNet = new URL(url);
                    conn = (HttpURLConnection) urlNet.openConnection();

                    conn.setDoOutput(false);

                    conn.setDoInput(true);

                    conn.setUseCaches(false);

                    conn.setRequestMethod("GET");

                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;charset=UTF-8");

                    int code = conn.getResponseCode();
                    // Any status other than 200 leaves the body empty, and the empty string
                    // reaches the callback.
                    if (code == HttpURLConnection.HTTP_OK) {
                        // 逐行读取响应内容
                        InputStream in = conn.getInputStream();
                        BufferedReader bfrd = new BufferedReader(new InputStreamReader(in));
                        String line;
                        // Lines are joined without line breaks, which is harmless for JSON bodies.
                        while ((line = bfrd.readLine()) != null) {
                            json.append(line);
                        }
                        bfrd.close();
                    } else {
                        final String errorStr = "Post failed with error code " + code;
                        LogUtil.e(errorStr);
                    }

                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // An exception also yields the text read so far, which is empty when the failure
                // came before reading.
                return json.toString();
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                LogUtil.d(LOG_TAG, "response ===>");
                LogUtil.logJson(LOG_TAG, response);

                if (callback != null) {
                    callback.result(response);
                }
            }
        }.execute();
    }

    /**
     * 获取功能菜单列表
     */
    public static List<SwitchConfig.DataBean.MenuInfoBean> getMenuInfoList(Context context) {
        List<SwitchConfig.DataBean.MenuInfoBean> list = null;

        SwitchConfig switchConfig = getSwitchConfig(context);
        if (switchConfig == null) {
            return null;
        }

        // Only a response whose code is "e1000" counts as usable; any other code gives null even
        // when data is present.
        if (!"e1000".equals(switchConfig.getCode())) {
            return null;
        }

        SwitchConfig.DataBean dataBean = switchConfig.getData();
        if (dataBean != null) {
            list = dataBean.getMenuInfo();
        }

        return list;
    }

    public static SwitchConfig getSwitchConfig(Context context) {
        // Once parsed, the config is kept for the process; a parse failure leaves it null, so the
        // next call tries again.
        if (switchConfig != null) {
            return switchConfig;
        }

        try {
            String switchConfigJson = SPUtil.getSting(context, SWITCHCONFIG);
            if (!TextUtils.isEmpty(switchConfigJson)) {
                switchConfig = GsonUtil.getGson().fromJson(switchConfigJson, SwitchConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return switchConfig;
    }

    public static void init(final Context context, String gameCode) {
        final String configUrl = DomainHelper.getPlatformConfigUrl(context, gameCode);
        LogUtil.d(LOG_TAG, "configUrl: " + configUrl);
        getJsonFromUrl(configUrl, new Callback() {
            @Override
            public void result(String response) {
                // Empty results from failed fetches are skipped, so the previously stored copy
                // survives.
                if (!TextUtils.isEmpty(response)) {
                    SPUtil.saveSting(context, SWITCHCONFIG, response);
                }
            }
        });

        String areaCodesUrl = DomainHelper.getPlatformAreacodesUrl(context);
        getJsonFromUrl(areaCodesUrl, new Callback() {
            @Override
            public void result(String response) {
                if (!TextUtils.isEmpty(response)) {
                    SPUtil.saveSting(context, AREACODES, response);
                }
            }
        });
    }

    interface Callback{
        void result(String response);
    }
}
