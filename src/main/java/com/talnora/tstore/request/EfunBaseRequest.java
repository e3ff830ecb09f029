/*
 * Holds the JSON keys, error texts and error codes that the request subclasses report through
 * their callbacks. It requires each subclass to supply destory() for dropping its callback, and it
 * logs every request as one URL with a query string.
 */
package com.talnora.tstore.request;

import com.dalvevo.util.LogUtil;

import java.util.Map;

/**
 * 请求的基类
 *
 */
@SuppressWarnings("all")
public abstract class EfunBaseRequest {
    protected final String RESULT_CODE = "result";
    protected final String ERROR_MESSAGE = "msg";
    protected final String ORDER_NUMBER = "efunOrderId";

    protected final String ERROR_JSON_CODE = "JSON format error:code";
    protected final String ERROR_JSON_ORDER = "JSON format error:orderId";
    protected final String ERROR_JSON_ORDER_NULL = "The order number is empty";
    protected final String ERROR_JSON_MSG = "JSON format error:message";
    protected final String ERROR_JSON_MSG_NULL = "The wrong content of the empty";
    protected final String ERROR_JSON_NULL = "Return value is empty";
    protected final String ERROR_EXCEPTION_NULL = "Exception";

    /**
     * 创建订单回调时,接口返回项目为空(接口内容错误)
     */
    public static final int RESULT_CREATEORDER_NULL = 1000001;

    /**
     * 创建订单回调时,接口数据错误
     */
    public static final int RESULT_CREATEORDER_ERROR = 1000002;

    /**
     * 通知游戏币回调时，接口数据错误
     */
    public static final int RESULT_CUSTOMER_ERROR = 1000003;

    /**
     * Subclasses set their callback field to null here. Their worker threads check that field
     * before each callback, so any check made afterwards skips the call.
     */
    public abstract void destory();


    /**
     * 将参数信息输出到debug
     * @param url
     * @param params
     * @param result
     */
    protected void pringLog(String url, Map<String, String> params,
                            String result) {
        synchronized (this) {
            if (!url.endsWith("?")) {
                url += "?";
            }
            boolean is = true;
            for (String key : params.keySet()) {
                String param = params.get(key);
                if (is) {
                    is = false;
                    url += key + "=" + param;
                } else {
                    url += "&" + key + "=" + param;
                }
            }
            LogUtil.i("efun", url + ">" + result);
        }
    }

}
