package soltetec.anysdk.channel;

import android.content.Context;

import com.dalvevo.util.ResourceUtil;

/**
 * Stand-in for the aggregator host's resource lookup, which the host puts in its adapters'
 * package.
 */
public class DpsResourceUtil {

    /**
     * 0 when the app has no such string.
     */
    public static int getStringId(Context context, String name) {
        return ResourceUtil.getIdByName(context, name, "string");
    }
}
