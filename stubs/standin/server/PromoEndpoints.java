package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer.Call;

/**
 * Stand-in for the pay server's Google Play promo products (GooglePromo): which products of the
 * game are promo products (pre-registration rewards, promo codes), and their delivery, once per
 * purchase token. Replies: {"code":..,"message":..,"data":[..]}.
 */
final class PromoEndpoints {

    /**
     * The promo products and their promo types.
     */
    private static final Map<String, String> PROMO = Map.of(
            "esdk.tw.gem60", "PRE_REGISTRATION",
            "esdk.tw.gem330", "PROMO_CODE");
    /**
     * Purchase tokens delivered.
     */
    private static final Set<String> DELIVERED = ConcurrentHashMap.newKeySet();

    private PromoEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("promoProduct/listByGameCodeAndProductIds.shtml", PromoEndpoints::list);
        server.add("google/promoProduct/consume.shtml", PromoEndpoints::consume);
    }

    private static String list(Call call) {
        if (call.param("gameCode").isEmpty()) {
            return StandInServer.reply("1001", "gameCode is empty").toString();
        }
        JsonArray data = new JsonArray();
        for (String productId : call.param("productIds").split(",")) {
            if (PROMO.containsKey(productId)) {
                JsonObject product = new JsonObject();
                product.addProperty("productId", productId);
                product.addProperty("promoType", PROMO.get(productId));
                data.add(product);
            }
        }
        JsonObject reply = StandInServer.reply("1000", "promo products");
        reply.add("data", data);
        return reply.toString();
    }

    private static String consume(Call call) {
        String token = call.param("purchaseToken");
        if (token.isEmpty() || call.param("userId").isEmpty() || !PROMO.containsKey(call.param("productId"))) {
            return StandInServer.reply("e1001", "not a promo purchase of a user").toString();
        }
        if (!DELIVERED.add(token)) {
            return StandInServer.reply("eaf2001", "already delivered").toString();
        }
        return StandInServer.reply("e1000", "delivered to " + call.param("userId")).toString();
    }
}
