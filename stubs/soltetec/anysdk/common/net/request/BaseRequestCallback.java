package soltetec.anysdk.common.net.request;

/**
 * Stand-in for the aggregator host's request callback; called on the main thread.
 */
public interface BaseRequestCallback {
    void onFailureData(int code, String msg);

    void onSuccessData(String jsonData);
}
