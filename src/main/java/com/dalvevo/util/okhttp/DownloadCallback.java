package com.dalvevo.util.okhttp;

/**
 * The result of {@link com.dalvevo.util.OkHttpUtil#download}, on the main thread.
 */
public interface DownloadCallback {
    void success(byte[] data);

    void fail(String message);
}
