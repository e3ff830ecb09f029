package soltetec.anysdk.common.base.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for the aggregator host's object helper.
 */
public class ObjectUtils {

    /**
     * The object's top-level members as text, ready to post as form fields.
     */
    public static HashMap<String, String> jsonToHashMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
