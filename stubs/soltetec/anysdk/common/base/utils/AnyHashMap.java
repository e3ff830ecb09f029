package soltetec.anysdk.common.base.utils;

import java.util.HashMap;

/**
 * Stand-in for the aggregator host's parameter map: the host hands a game's command parameters to
 * the adapter in one.
 */
public class AnyHashMap<K, V> extends HashMap<K, V> {
}
