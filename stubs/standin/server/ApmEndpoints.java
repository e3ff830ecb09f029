package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer.Call;

/**
 * Stand-in for the SDK's APM server (ApmServerApi): a heartbeat hands each device ("device"
 * header) its sign; events and traces are taken when each log names its table. Requests are
 * {"version":"1.0","datas":[{"tb",..},..]}; replies {"code":"1000","data":sign} as ApmServerApi
 * parses them, or another code with a message when the request lacks its game, device or datas.
 */
final class ApmEndpoints {

    /**
     * By device id, as handed out by the heartbeat.
     */
    private static final Map<String, String> SIGNS = new ConcurrentHashMap<>();

    private ApmEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("apm/heartbeat", ApmEndpoints::heartbeat);
        server.add("apm/event/", ApmEndpoints::logs);
        server.add("apm/trace/", ApmEndpoints::logs);
    }

    private static String heartbeat(Call call) {
        String device = call.headers.getFirst("device");
        if (isEmpty(call.headers.getFirst("game")) || isEmpty(device)) {
            return StandInServer.reply("1001", "game or device is missing").toString();
        }
        String sign = SIGNS.computeIfAbsent(device, d -> UUID.randomUUID().toString().replace("-", ""));
        return taken(sign, "heartbeat");
    }

    private static String logs(Call call) {
        String device = call.headers.getFirst("device");
        if (isEmpty(call.headers.getFirst("game")) || isEmpty(device)) {
            return StandInServer.reply("1001", "game or device is missing").toString();
        }
        JsonElement datas = call.json == null ? null : call.json.get("datas");
        if (datas == null || !datas.isJsonArray() || datas.getAsJsonArray().size() == 0) {
            return StandInServer.reply("1002", "datas is empty").toString();
        }
        JsonArray array = datas.getAsJsonArray();
        for (JsonElement log : array) {
            if (!log.isJsonObject() || !log.getAsJsonObject().has("tb")) {
                return StandInServer.reply("1003", "a log without tb").toString();
            }
        }
        String sign = SIGNS.get(device);
        return taken(sign == null ? "" : sign, array.size() + " logs");
    }

    private static String taken(String sign, String message) {
        JsonObject reply = StandInServer.reply("1000", message);
        reply.addProperty("data", sign);
        return reply.toString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
