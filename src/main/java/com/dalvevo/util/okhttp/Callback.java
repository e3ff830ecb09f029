package com.dalvevo.util.okhttp;

/**
 * The result of an {@link com.dalvevo.util.OkHttpUtil} request, on the main thread.
 */
public interface Callback {
    /**
     * @param header the response headers as a JSON object of name to value
     * @param body   the response body as text
     */
    void success(String header, String body);

    void fail(String message);
}
