package soltetec.anysdk.api.config;

import java.util.Map;

/**
 * Stand-in for the aggregator host's app settings: the ids the host was set up with, taken from
 * the channel config it loads the adapter with ("appId", "sdkId", "merchantId").
 */
public class AnyConfig {
    private static String sAppId = "";
    private static String sSdkId = "";
    private static String sMerchantId = "";

    public static void init(Map<String, String> config) {
        sAppId = valueOf(config, "appId");
        sSdkId = valueOf(config, "sdkId");
        sMerchantId = valueOf(config, "merchantId");
    }

    public static String getAny_app_id() {
        return sAppId;
    }

    public static String getAny_sdk_id() {
        return sSdkId;
    }

    public static String getAny_merchant_id() {
        return sMerchantId;
    }

    private static String valueOf(Map<String, String> config, String key) {
        String value = config.get(key);
        return value == null ? "" : value;
    }
}
