package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer.Call;

/**
 * Stand-in for the SDK's config and attribution server (common.manage: AppInfo through LogModel,
 * AdsTask through AdsModel): the remote config keys asked for, taken from
 * the data set appinfo.json beside this file, the pages its links name, and install reports kept
 * in memory. In the data set "{base}" stands for this server's address as the caller reached it.
 */
final class ConfigEndpoints {

    /**
     * Install reports by device id.
     */
    private static final Map<String, Integer> INSTALLS = new HashMap<>();

    private ConfigEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("v2/appInfo_getConfig.shtml", ConfigEndpoints::appInfo);
        server.add("page.shtml", ConfigEndpoints::page);
        server.add("v2/ads_installStatistics.shtml", call -> install(call, "1001"));
        server.add("v2/ads_attributionInstall.shtml", call -> install(call, "1000"));
    }

    /**
     * Records the device's install report; the code given (the one the caller checks) says it is
     * recorded.
     */
    private static synchronized String install(Call call, String recorded) {
        String deviceId = call.param("deviceId");
        if (deviceId.isEmpty()) {
            return StandInServer.reply("eaa030", "deviceId is empty").toString();
        }
        int reports = INSTALLS.merge(deviceId, 1, Integer::sum);
        return StandInServer.reply(recorded, "install of " + deviceId + " recorded (" + reports + " reports)").toString();
    }

    /**
     * {"code":"e1000","data":{key: config, ...}} for the comma-separated "keyNames" the data set
     * holds; keys it lacks are left out.
     */
    private static String appInfo(Call call) throws IOException {
        String keyNames = call.param("keyNames");
        if (keyNames.trim().isEmpty()) {
            return StandInServer.reply("e1001", "keyNames is empty").toString();
        }
        JsonObject config = dataSet(call).getAsJsonObject("config");
        JsonObject data = new JsonObject();
        for (String key : keyNames.split(",")) {
            JsonElement value = config.get(key.trim());
            if (value != null) {
                data.add(key.trim(), value);
            }
        }
        JsonObject reply = StandInServer.reply("e1000", "success");
        reply.add("data", data);
        return reply.toString();
    }

    /**
     * The data set's page of the given "name" as HTML.
     */
    private static String page(Call call) throws IOException {
        call.contentType = "text/html; charset=utf-8";
        JsonArray page = dataSet(call).getAsJsonObject("pages").getAsJsonArray(call.param("name"));
        if (page == null) {
            return "<html><body><p>No page named " + call.param("name").replaceAll("[<>&\"]", "") + ".</p></body></html>";
        }
        return "<html><head><title>" + page.get(0).getAsString() + "</title></head><body><h3>"
                + page.get(0).getAsString() + "</h3><p>" + page.get(1).getAsString() + "</p></body></html>";
    }

    private static JsonObject dataSet(Call call) throws IOException {
        return StandInServer.dataSet(call, "appinfo.json");
    }
}
