/*
 * Registers the BusinessModule actions on a JSBridgeHelper so page script can read device
 * identifiers, game configuration and the stored login and role records, keep its own key-value
 * data, and send tracking events. Each handler that has something to return puts a map serialized
 * by bridge.serializeResponseData into the message's syncReturn. A handler that finds nothing
 * simply returns, leaving syncReturn unset. All stored data lives in the one preference file
 * FILE_NAME, which holds both the login and role records read by getDataBaseInfo and the entries
 * used by the save, remove and get data actions.
 */
package com.dalvevo.common.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.dalvevo.common.track.EventEntity;
import com.dalvevo.common.track.EventTrack;
import com.dalvevo.plugin.PluginAnalytics;
import com.dalvevo.third.AdjustProxy;
import com.dalvevo.third.OaidProxy;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * BusinessModule
 */
public class JSBridgeModuleBusiness {
    /**
     * Preference file name passed to every SPUtil call in this class, so the script-facing data
     * actions and the stored login and role records share one key space.
     */
    private static final String FILE_NAME = "esdk.db";
    /**
     * The stored key is whatever StringUtil.mix returns for these names, so lookups must use these
     * constants rather than the plain names.
     */
    private static final String LOGIN_INFO = StringUtil.mix("loginAuth");
    private static final String ROLE_INFO = StringUtil.mix("RoleInfo");

    /**
     * 桥接 BusinessModule
     * @param bridge JavaScriptBridge
     */
    public static void bridge(JSBridgeHelper bridge) {

        // 桥接 loginAction 方法
        bridge.registerModule("BusinessModule", "loginAction", new JSBridgeHelper.Handler() {
            // The body is empty, so a call to this action sets no return value and invokes no
            // callback.
            @Override
            public void execute(JSBridgeMessageBean messageBean) {

            }
        });

        // 桥接 logoutAction 方法
        bridge.registerModule("BusinessModule", "logoutAction", new JSBridgeHelper.Handler() {
            // As with loginAction, the body is empty and the call completes with nothing returned.
            @Override
            public void execute(JSBridgeMessageBean messageBean) {

            }
        });

        // 桥接 getUUIDAction 方法
        bridge.registerModule("BusinessModule", "getUUIDAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                String uuid = DeviceUtil.getUUID();
                String imid = OaidProxy.getImid(bridge.mActivity);
                String oaid = OaidProxy.getOaid(bridge.mActivity);
                String adjustId = AdjustProxy.getAdjustId(bridge.mActivity);
                String tdId = PluginAnalytics.getInstance().getAdid();

                // Empty or null imid, adjustId and tdId become empty strings; uuid and oaid are
                // put into the map exactly as returned.
                if (TextUtils.isEmpty(imid)) {
                    imid = "";
                }
                if (TextUtils.isEmpty(adjustId)) {
                    adjustId = "";
                }
                if (TextUtils.isEmpty(tdId)) {
                    tdId = "";
                }

                Map<String, Object> map = new HashMap<>();
                map.put("eid", uuid);
                map.put("imid", imid);
                map.put("oaid", oaid);
                map.put("adjAdId", adjustId);
                map.put("tdAdId", tdId);

                // serializeResponseData is called with no error code or message, the form used for
                // success replies; failure replies in the network module pass code "1".
                messageBean.setSyncReturn(bridge.serializeResponseData(map, null, null));
            }
        });

        // 桥接 getLoginInfoAction 方法
        bridge.registerModule("BusinessModule", "getLoginInfoAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                // A null map means no login record is stored or it decoded to nothing; the handler
                // then returns with syncReturn unset.
                Map<String, Object> map = getDataBaseInfo(bridge.mActivity, LOGIN_INFO);
                if (map == null) {
                    return;
                }
                messageBean.setSyncReturn(bridge.serializeResponseData(map, null, null));
            }
        });

        // 桥接 getGameInfoAction 方法
        bridge.registerModule("BusinessModule", "getGameInfoAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                String versionName = PackageUtil.getVersionName(bridge.mActivity);
                String packageName = PackageUtil.getPackageName(bridge.mActivity);
                String appName = ResourceUtil.getStringByName(bridge.mActivity, "app_name");
                String gameCode = ConfigUtil.getGameCode(bridge.mActivity);
                String language = ConfigUtil.getSdkLanguage(bridge.mActivity);
                String region = ConfigUtil.getRegion(bridge.mActivity);
                String advertiser = ConfigUtil.getAdvertiser(bridge.mActivity);
                String referrer = ConfigUtil.getReferrer(bridge.mActivity);
                String partner = ConfigUtil.getPartner(bridge.mActivity);
                String partnerPlatform = ConfigUtil.getAppPlatform(bridge.mActivity);
                String efunPlatform = ConfigUtil.getPlatform(bridge.mActivity);

                Map<String, Object> map = new HashMap<>();
                map.put("gameVersion", versionName);
                map.put("packageName", packageName);
                map.put("gameName", appName);
                map.put("gameCode", gameCode);
                map.put("language", language);
                map.put("region", region);
                map.put("advertiser", advertiser);
                map.put("referrer", referrer);
                map.put("partner", partner);
                map.put("partnerPlatform", partnerPlatform);
                map.put("efunPlatform", efunPlatform);

                messageBean.setSyncReturn(bridge.serializeResponseData(map, null, null));
            }
        });

        // 桥接 getRoleInfoAction 方法
        bridge.registerModule("BusinessModule", "getRoleInfoAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                Map<String, Object> map = getDataBaseInfo(bridge.mActivity, ROLE_INFO);
                if (map == null) {
                    return;
                }
                messageBean.setSyncReturn(bridge.serializeResponseData(map, null, null));
            }
        });

        // 桥接 saveDataAction 方法
        bridge.registerModule("BusinessModule", "saveDataAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                // Both values are cast to String. An empty key makes the call a no-op, and the
                // value must be non-null though it may be empty. The value is stored as given,
                // whereas getDataBaseInfo expects its records as Base64-encoded JSON.
                String key = (String) messageBean.getParams().get("key");
                String value = (String) messageBean.getParams().get("value");
                if (TextUtils.isEmpty(key) || value == null) {
                    return;
                }
                SPUtil.putString(bridge.mActivity, FILE_NAME, key, value);
            }
        });

        // 桥接 removeDataAction 方法
        bridge.registerModule("BusinessModule", "removeDataAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                String key = (String) messageBean.getParams().get("key");
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                // 写入 null 来删除
                SPUtil.putString(bridge.mActivity, FILE_NAME, key, null);
            }
        });

        // 桥接 getDataAction 方法
        bridge.registerModule("BusinessModule", "getDataAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                String key = (String) messageBean.getParams().get("key");
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                String value = SPUtil.getString(bridge.mActivity, FILE_NAME, key);
                if (value == null) {
                    return;
                }
                // The reply is a one-entry map keyed by the requested key; for example, key
                // "level" stored as "7" returns {"level":"7"}. A missing entry returns nothing.
                Map<String, Object> map = new HashMap<>();
                map.put(key, value);
                messageBean.setSyncReturn(bridge.serializeResponseData(map, null, null));
            }
        });

        // 桥接 trackEventAction 方法
        bridge.registerModule("BusinessModule", "trackEventAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {

                Map<String, Object> params = messageBean.getParams();
                Object eventName = params.get("eventName");
                Object info = params.get("info");
                if (eventName == null) {
                    return;
                }

                // eventName is required. The builder takes the user id from the login record, and
                // the server and role fields from the role record, when those records exist. Both
                // records are read and decoded again for every event.
                EventEntity.Builder builder = new EventEntity.Builder((String)eventName);
                Map<String, Object> loginInfo = getDataBaseInfo(bridge.mActivity, LOGIN_INFO);
                if (loginInfo != null) {
                    builder.setUserId((String) loginInfo.get("userId"));
                }

                Map<String, Object> roleInfo = getDataBaseInfo(bridge.mActivity, ROLE_INFO);
                if (roleInfo != null) {
                    builder.setServerInfo((String)roleInfo.get("serverCode"), (String)roleInfo.get("serverName"));
                    builder.setRoleInfo((String)roleInfo.get("roleId"), (String)roleInfo.get("roleName"), (String)roleInfo.get("roleLevel"));
                }

                if (info != null) {
                    // info must be a map. Each value is turned into text with String.valueOf, so 3
                    // becomes "3", true becomes "true", and a null value stays null in the Bundle.
                    Map<String, Object> params_in = (Map<String, Object>) info;
                    Bundle bundle = new Bundle();
                    Set<String> keys = params_in.keySet();
                    for (String key : keys) {
                        Object value = params_in.get(key);
                        bundle.putString(key, value == null ? null : String.valueOf(value));
                    }
                    builder.setParams(bundle);
                }
                // Every event sent through this action uses the same fixed track channel value.
                builder.setTrackChannel(15);
                EventTrack.track(bridge.mActivity, builder.build());
            }
        });
    }

    /**
     * 获取本地数据
     * @param context Context
     * @param key 数据的键值
     * @return Map 数据
     */
    private static Map<String, Object> getDataBaseInfo(Context context, String key) {

        // Reads the stored string, Base64-decodes it and parses the result as a JSON object into a
        // map. An empty stored value or empty decoded text yields null instead of a map.
        String value = SPUtil.getString(context, FILE_NAME, key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // The stored text must be valid Base64, since Base64.decode throws
        // IllegalArgumentException otherwise and this method does not catch it.
        String jsonStr = new String(Base64.decode(value, Base64.DEFAULT));
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        // The TypeToken gives Gson the full generic type, so the top-level JSON object comes back
        // as a Map<String, Object>.
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        return GsonUtil.getGson().fromJson(jsonStr, type);
    }
}
