package soltetec.anysdk.common.net.request;

import com.dalvevo.util.OkHttpUtil;
import com.dalvevo.util.StringUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.Map;

/**
 * Stand-in for the aggregator host's request queue (Volley in the host): a form POST through the
 * SDK's OkHttpUtil, answered on the main thread (a failure carries no status code: -1).
 */
public class VolleyRequestManager {

    public void post(final String url, final Map<String, String> params, final BaseRequestCallback callback) {
        OkHttpUtil.post(url, "application/x-www-form-urlencoded; charset=UTF-8", null, StringUtil.map2String(params),
                new Callback() {
                    @Override
                    public void success(String header, String body) {
                        callback.onSuccessData(body);
                    }

                    @Override
                    public void fail(String message) {
                        callback.onFailureData(-1, message);
                    }
                });
    }
}
