/*
 * Runs one HTTP call off the main thread as an AsyncTask, configured through a fluent Builder
 * whose settings are copied into final fields. doInBackground tries the preferred domain joined
 * with the interface path, then the spare domain when the first attempt yields no raw bytes. Each
 * attempt goes through doHttpRequest, which adds the adjAdId param, an optional signature param
 * and EGameSign header, and picks GET, raw-body POST, JSON POST or form POST. onPostExecute closes
 * the optional progress dialog and hands the callback raw bytes, a string or a Gson-parsed object,
 * chosen by resultClassType. The params and headers maps are shared and changed across attempts,
 * and the no-argument execute() picks serial or thread-pool running.
 */
package com.talnora.core.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.constant.HttpConstants;
import com.talnora.core.tools.AdjustAdUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.platform.login.comm.jnibridge.JCC;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <br>
 * 新建一个http请求。
 *
 */
public class EfunHttpRequest extends AsyncTask<String, String, HttpResponse>
{
    private static final String TAG = "EfunHttpRequest";

    /**
     * Held weakly so a pending request does not keep the Context alive; it is read through get()
     * for the dialog, the token and the domain lookup.
     */
    private final WeakReference<Context> context;

    /**
     * Joined to interfaceAddr by plain string concatenation, so any separator must already be in
     * one of them: "host/api" plus "/login" gives "host/api/login".
     */
    private final String preferredDomain;

    private final String spareDomain;

    private final String interfaceAddr;

    private final RequestType requestType;

    /**
     * Used only for a POST with no non-empty raw body: true sends params as a Gson JSON string,
     * false sends them as a form post.
     */
    private final boolean isPostJson;

    private final String contentType;

    /**
     * When non-empty this becomes the POST body and params are not serialized into it, though they
     * are still signed.
     */
    private final byte[] bodyInBytes;

    private final boolean isEncrypt;

    /**
     * Same map instance as the Builder's, not a copy; doHttpRequest adds EGameSign to it on each
     * attempt.
     */
    private final Map<String, String> headers;

    /**
     * Same map instance as the Builder's; doHttpRequest adds adjAdId and signature to it, so later
     * attempts see those entries.
     */
    private final Map<String, String> params;

    private final boolean isParallelRequest;

    private final boolean isDigitalSign;

    /**
     * Decides how onPostExecute delivers a response: byte[] gives raw bytes, String gives the
     * text, any other type goes through parseResponse.
     */
    private final Type resultClassType;

    private final EfunHttpRequestCallback callback;

    /**
     * Null unless the Builder asked for a progress bar; every dialog step checks this first.
     */
    private final ProgressDialog progressDialog;

    private final boolean needSecondSign;

    public enum RequestType
    {
        post, get;
    }

    /**
     * <br>
     * 构造器。
     *
     * @param builder
     */
    public EfunHttpRequest(final Builder builder) {
        this.context = builder.context;
        this.preferredDomain = builder.preferredDomain;
        this.spareDomain = builder.spareDomain;
        this.interfaceAddr = builder.interfaceAddr;
        this.requestType = builder.requestType;
        this.isPostJson = builder.isPostJson;
        this.contentType = builder.contentType;
        this.bodyInBytes = builder.bodyInBytes;
        this.isEncrypt = builder.isEncrypt;
        this.headers = builder.headers;
        this.params = builder.params;
        this.isParallelRequest = builder.isParallelRequest;
        this.isDigitalSign = builder.isDigitalSign;
        this.resultClassType = builder.resultClassType;
        this.callback = builder.callback;
        this.needSecondSign = builder.needSecondSign;

        // The dialog is created here rather than in onPreExecute, so the Builder's context must be
        // set whenever a progress bar is wanted; an empty message leaves the default dialog text.
        if (builder.showProgressBar) {
            this.progressDialog = new ProgressDialog(this.context.get());
            if (builder.progressBarMessage != null
                    && builder.progressBarMessage.length() > 0) {
                this.progressDialog.setMessage(builder.progressBarMessage);
            }
        } else {
            this.progressDialog = null;
        }
    }

    /**
     * Defaults are a POST with a JSON body, encryption on, serial running, no signature, no second
     * sign and no dialog.
     */
    public static class Builder
    {
        WeakReference<Context> context = null;

        String preferredDomain;

        String spareDomain;

        String interfaceAddr;

        RequestType requestType = RequestType.post;

        boolean isPostJson = true;

        /**
         * Kept in step with postJson: whichever of contentType() and postJson() is called last
         * decides the value sent.
         */
        private String contentType = "application/json;charset=utf-8";

        byte[] bodyInBytes;

        boolean isEncrypt = true;

        /**
         * Entries with a null name are dropped; adding an existing name again replaces its value.
         */
        final Map<String, String> headers = new HashMap<String, String>();

        final Map<String, String> params = new HashMap<String, String>();

        boolean isParallelRequest = false;

        boolean isDigitalSign = false;

        Type resultClassType;

        EfunHttpRequestCallback callback;

        boolean showProgressBar = false;

        boolean needSecondSign = false;

        String progressBarMessage;

        public Builder() {
        }

        public EfunHttpRequest build() {
            return new EfunHttpRequest(this);
        }

        /**
         * The class also sets the parse target, so byte[].class or String.class skips JSON parsing
         * entirely.
         */
        public <T> Builder callback(Class<T> resultClass,
                EfunHttpRequestCallback<T> callback) {
            this.resultClassType = resultClass;
            this.callback = callback;
            return this;
        }

        /**
         * For generic results, such as the type obtained from a Gson TypeToken, which a Class
         * object cannot express.
         */
        public <T> Builder callbackByType(Type resultClassType,
                EfunHttpRequestCallback<T> callback) {
            this.resultClassType = resultClassType;
            this.callback = callback;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder context(Context context) {
            this.context = new WeakReference<Context>(context);
            return this;
        }

        public Builder digitalSignature(boolean digitalSignature) {
            this.isDigitalSign = digitalSignature;
            return this;
        }

        public Builder encrypt(boolean encrypt) {
            this.isEncrypt = encrypt;
            return this;
        }

        public Builder header(String headerName, String headValue) {
            if (headerName != null) {
                this.headers.put(headerName, headValue);
            }
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        /**
         * Same effect as the deprecated pararrelReuqest below; both only set the flag read by
         * execute().
         */
        public Builder parallelReuqest(boolean parallelRequest) {
            this.isParallelRequest = parallelRequest;
            return this;
        }

        public Builder param(String paramName, String paramValue) {
            if (paramName != null) {
                this.params.put(paramName, paramValue);
            }
            return this;
        }

        public Builder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        /** 
         * @param parallelReuqest
         *            true: 表示同时进行多个请求(THREAD_POOL_EXECUTOR方式),<br>
         *            false:表示单任务方式(SERIAL_EXECUTOR方式)
         * @return
         */
        @Deprecated
        public Builder pararrelReuqest(boolean parallelReuqest) {
            this.isParallelRequest = parallelReuqest;
            return this;
        }

        public Builder postBody(byte[] contentInBytes) {
            this.bodyInBytes = contentInBytes;
            return this;
        }

        public Builder postJson(boolean postJson) {
            this.isPostJson = postJson;
            if (postJson) {
                contentType = "application/json;charset=utf-8";
            } else {
                contentType = "application/x-www-form-urlencoded;charset=UTF-8";
            }
            return this;
        }

        /**
         * Also switches the progress bar on; a later showProgressBar(false) hides it again while
         * keeping the message.
         */
        public Builder progressBarMessage(String message) {
            this.showProgressBar = true;
            this.progressBarMessage = message;
            return this;
        }

        public Builder requestType(RequestType type) {
            this.requestType = type;
            return this;
        }

        public Builder secondSign(boolean secondSign) {
            this.needSecondSign = secondSign;
            return this;
        }

        /**
         * <br>
         * 设置是否显示进度条，默认不显示。
         */
        public Builder showProgressBar(boolean showProgressBar) {
            this.showProgressBar = showProgressBar;
            return this;
        }

        /**
         * doInBackground returns null, which ends in onFailed(""), when interfaceAddr is empty or
         * when both domains are empty.
         */
        public Builder url(String preferredDomain, String spareDomain,
                String interfaceAddr) {
            this.preferredDomain = preferredDomain;
            this.spareDomain = spareDomain;
            this.interfaceAddr = interfaceAddr;
            return this;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work, so the dialog is up before the request
        // starts.
        super.onPreExecute();
        if (this.progressDialog != null) {
            initProgressDialog();
        }
    }

    /**
     * 取消进度条。
     */
    private void dismissDialog() {
        // A failing dismiss, for example when the window is already gone, is only logged so
        // delivery to the callback still goes ahead.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "关闭进度条异常", e);
        }
    }

    /*
     * 进行请求
     */
    private HttpResponse doHttpRequest(String url) {
        HttpResponse httpResponse = null;
        // A fresh core per attempt, so the fallback to the spare domain carries no state over from
        // the first try.
        HttpRequestCore core = new HttpRequestCore(isEncrypt, needSecondSign);
        // Added before the token is generated so the token covers this value.
        params.put("adjAdId", AdjustAdUtil.getAdjustId());
        // The token is computed over params before signature is added; that order is why the
        // fallback removes signature before signing again.
        String token = JCC.genToken(context.get(), params);
        if (isDigitalSign) {
            params.put("signature", token);
        }
        if (needSecondSign) {
            // With no domain object the salt is empty, and a null token is signed as zero bytes.
            String salt = EfunDynamicDomain.getDomain(context.get()) == null ? ""
                    : EfunDynamicDomain.getDomain(context.get()).getSaltFigure();

            byte[] text = token == null ? new byte[0] : token.getBytes(Charset.forName("UTF-8"));
            String sign = JCC.getSign(text, salt);
            headers.put("EGameSign", sign);
        }
        core.setContentType(contentType);
        core.setRequestUrl(url);
        core.setHeader(headers);
        // GET hands params over with the URL; for POST a non-empty raw body wins over params, and
        // otherwise isPostJson picks JSON or form encoding.
        if (requestType == RequestType.get) {
            httpResponse = core.excuteGetRequest(url, params);
        } else if (bodyInBytes != null && bodyInBytes.length > 0) {
            core.setBodyInBytes(bodyInBytes);
            httpResponse = core.doPost();
        } else {
            if (isPostJson) {
                core.setSendData(new Gson().toJson(params));
                httpResponse = core.doPost();
            } else {
                httpResponse = core.excutePostRequest(url, params);
            }
        }
        return httpResponse;
    }

    /*
     * 在预执行时，创建进度条。
     */
    private void initProgressDialog() {
        // Back-press cancellation interrupts the task and calls onCancelled on the callback right
        // away.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog) {
                EfunLogUtil.logD("efun", "onCancel");
                EfunHttpRequest.this.cancel(true);
                dismissDialog();
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
        // Tapping outside the dialog leaves it open, while the back key still cancels the request.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        try {
            progressDialog.show();
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "创建进度条异常", e);
        }
    }

    /**
     * Empty text calls onFailed(""); JSON whose "code" is in BUSSINESS_INDEPENDENCE_CODE calls
     * onFailed with its "message"; anything else is parsed into resultClassType and passed to
     * onSuccess.
     */
    private void parseResponse(String result) {
        try {
            Gson gson = new Gson();
            if (result.length() == 0) {
                if (callback != null) {
                    EfunLogUtil.logE(TAG, "网络请求获取到空串。。。");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    callback.onFailed(result);
                }
                return;
            } else {
                // JSONObject.get throws when "code" is absent, so a valid JSON body without "code"
                // ends in the catch and onFailed("").
                JSONObject resultJson = new JSONObject(result);
                if (HttpConstants.response.BUSSINESS_INDEPENDENCE_CODE
                        .contains(resultJson.get("code"))) {
                    if (callback != null) {
                        callback.onFailed((String) resultJson.get("message"));
                    }
                    return;
                }
            }
            Object resultObj = gson.fromJson(result, resultClassType);
            if (callback != null) {
                callback.onSuccess(resultObj);
            }

        } catch (Exception e) {
            if (callback != null) {
                EfunLogUtil.logE(TAG, "网络请求解析出错。。。", e);
                callback.onFailed("");
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected HttpResponse doInBackground(String... params) {
        // A null result here reaches onPostExecute, which reports onFailed("") or onCancelled.
        if (TextUtils.isEmpty(interfaceAddr)) {
            return null;
        }
        if (TextUtils.isEmpty(preferredDomain) && TextUtils.isEmpty(spareDomain)) {
            return null;
        }

        // 在预执行，doInBackground执行之间的时间段取消任务
        if (this.isCancelled()) {
            return null;
        }
        HttpResponse response = null;
        // 请求第一线服务器
        if (!TextUtils.isEmpty(preferredDomain)) {
            response = doHttpRequest(preferredDomain + interfaceAddr);
        }

        // 如果请求不到第一线服务器，则尝试请求备用地址
        if ((response == null || response.getRawData() == null || response.getRawData().length == 0)) {
            if (!TextUtils.isEmpty((spareDomain))) {
                // The first attempt added its signature to params; drop it so the new token does
                // not cover it.
                if (isDigitalSign && !TextUtils.isEmpty(preferredDomain)) {
                    params.remove("signature");
                }
                response = doHttpRequest(spareDomain + interfaceAddr);
            }
        }
        return response;
    }

    /**
     * Serial by default, so requests queue behind each other; the parallel flag uses the shared
     * thread pool instead.
     */
    public void execute() {
        if (isParallelRequest) {
            super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            super.execute();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(HttpResponse result) {
        if (this.progressDialog != null) {
            dismissDialog();
        }
        // An empty result is reported as onCancelled when the task was cancelled and as
        // onFailed("") otherwise.
        if (result == null || result.getRawData() == null
                || result.getRawData().length == 0) {
            if (callback != null) {
                if (isCancelled()) {
                    callback.onCancelled();
                } else {
                    callback.onFailed("");
                }
            }
        } else {
            // The TypeToken for byte[] resolves to byte[].class, so a callback registered with
            // byte[].class gets the raw bytes untouched.
            if (new TypeToken<byte[]>() {
            }.getType().equals(resultClassType)) {
                if (callback != null) {
                    callback.onSuccess(result.getRawData());
                }
            } else if (resultClassType == String.class) {
                if (callback != null) {
                    callback.onSuccess(result.getResult());
                }
            } else {
                parseResponse(result.getResult());
            }

        }
    }
}
