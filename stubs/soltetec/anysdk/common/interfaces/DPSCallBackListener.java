package soltetec.anysdk.common.interfaces;

import java.util.HashMap;

/**
 * Stand-in for the aggregator host's result listener (the host program that loads channel
 * adapters such as EFunSDKTW): the game hands one to each host call and gets the adapter's
 * results through it.
 */
public interface DPSCallBackListener {
    /**
     * @param result the adapter's map; null when the adapter reports success without data
     */
    void onSuccess(HashMap<String, Object> result);

    void onFailure(int code, String msg);
}
