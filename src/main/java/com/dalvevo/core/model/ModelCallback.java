package com.dalvevo.core.model;

/**
 * The end of a model request, on the main thread: code {@link #SUCCESS} when the server answered
 * (data is its body, whose own code tells the outcome), {@link #FAIL} when the request failed
 * (data is the reason).
 */
public interface ModelCallback {

    int SUCCESS = 1000;
    int FAIL = 1103;

    void onModelResult(int tag, int code, String data);
}
