package com.dalvevo.core.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.StringUtil;

/**
 * The SDK's domains and version values, read from its config resources by name
 * (res/values/e_config.xml: "efunPayPreferredUrl", "qxdlswitch", ...), and the game sign.
 */
public class CoreHelper {

    /**
     * The base url of a domain, ending with "/"; "" when there is no such domain.
     */
    public static String getDomain(Context context, String key) {
        String domain = getDomainValue(context, key);
        if (!TextUtils.isEmpty(domain) && !domain.endsWith("/")) {
            domain = domain + "/";
        }
        return domain;
    }

    /**
     * The domain setting as it is written; "" when there is none.
     */
    public static String getDomainValue(Context context, String key) {
        return ResourceUtil.getStringByName(context, key);
    }

    /**
     * A version value such as "qxdlswitch" or "dataEncrypt"; "" when there is none.
     */
    public static String getVersionValue(Context context, String key) {
        return ResourceUtil.getStringByName(context, key);
    }

    /**
     * The game's sign of a request's signature: the MD5 hex of signature + app key; "" for an
     * empty signature.
     */
    public static String getGameSign(Context context, String signature) {
        if (TextUtils.isEmpty(signature)) {
            return "";
        }
        return StringUtil.getMD5(signature + ConfigUtil.getAppkey(context));
    }
}
