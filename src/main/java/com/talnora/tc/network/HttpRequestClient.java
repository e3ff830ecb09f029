/*
 * Builds background HTTP tasks from a RequestBeen: the worker thread sends a GET or POST to the
 * preferred URL, retries on the spare URL when that yields nothing, and hands the text result to
 * the request's callback. newCall only creates the task; the caller must start it, as VipDialog
 * does with execute().
 */
package com.talnora.tc.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.tc.util.LogUtil;

import java.lang.ref.WeakReference;

public class HttpRequestClient {

    /**
     * Convenience overload that always asks for encrypted parameters.
     */
    public static AsyncTask<String, String, String> newCall(RequestBeen requestBeen, Context context, Request request) {

        return newCall(requestBeen, context, request, true);
    }

    /***
     * @param request 请求参数
     * @param requestType 请求方式
     * @param needEncrypt 请求参数是否需要加密
     */
    public static AsyncTask<String, String, String> newCall(final com.talnora.tc.network.RequestBeen request, final Context mContext
            , final Request requestType, final boolean needEncrypt) {

        final WeakReference contextWeakReference = new WeakReference<>(mContext);

        // The returned task is not started here, and as an AsyncTask it can be executed only once.
        return new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String[] strings) {
                // Stays null when neither URL is set, which later counts as a failure.
                String result = null;
                try {
                    LogUtil.d("preferred url ===> " + request.getPreferredUrl());
                    LogUtil.d("spare url ===>" + request.getSpareDomainUrl());
                    // only the parameter names are logged, values may hold signs or passwords
                    LogUtil.d(request.getRequestParams().keySet().toString());
                    switch (requestType) {
                        case GET:
                            if (request.getPreferredUrl() != null) {
                                result = com.talnora.core.http.HttpRequest.get(request.getPreferredUrl()
                                        , request.getRequestParams(), needEncrypt);
                            }

                            // The spare URL is tried only when the preferred call returned null or
                            // an empty string, so a non-empty preferred reply means one request in
                            // total.
                            if ((result == null || result.length() == 0) && request.getSpareDomainUrl() != null) {
                                result = com.talnora.core.http.HttpRequest.get(request.getSpareDomainUrl()
                                        , request.getRequestParams(), needEncrypt);
                            }
                            break;

                        case POST:
                            if (request.getPreferredUrl() != null) {
                                result = com.talnora.core.http.HttpRequest.post(request.getPreferredUrl()
                                        , request.getRequestParams(), needEncrypt);

                            }

                            if ((result == null || result.length() == 0) && request.getSpareDomainUrl() != null) {
                                result = com.talnora.core.http.HttpRequest.post(request.getSpareDomainUrl()
                                        , request.getRequestParams(), needEncrypt);
                            }
                            break;
                    }


                } catch (Exception e) {
                    // A throw from either request lands here, so an exception on the preferred URL
                    // skips the spare one; the result is then null or empty and is reported as an
                    // error.
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Null and empty results both take the error path; with no callback the outcome is
                // only logged.
                if (!TextUtils.isEmpty(s)) {
                    LogUtil.d(request.getInterfaceAddr() + "请求成功:" + s);
                    if (request.getCallback() != null) {
                        request.getCallback().onSuccess(s);
                    }
                } else {
                    LogUtil.d(request.getInterfaceAddr() + "请求失败");
                    if (request.getCallback() != null) {
                        request.getCallback().onError();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
    }


    public enum Request {
        GET, POST
    }
}
