package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.StandInServer.Call;

import static standin.server.StandInServer.html;

/**
 * Stand-in for the SDK's pay server (the pay domain): orders created from the request and kept in
 * memory, stones sent once per order against a purchase, order status changes, and the web pay
 * list page. Replies: {"code":"1000"|..,"message":..,"data":{..}}.
 */
final class PayEndpoints {

    /**
     * By order id.
     */
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    static final class Order {
        final String efunOrderId;
        final String token = UUID.randomUUID().toString().replace("-", "");
        final String productId;
        /**
         * "created", the status the client last reported, or "sent" once the stones went out.
         */
        String status = "created";
        String purchaseToken;

        Order(String prefix, Call call) {
            efunOrderId = prefix + String.format("%08d", NEXT_ORDER.getAndIncrement());
            productId = call.param("productId");
        }
    }

    private PayEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("paysystem/google/createOrder.shtml", call -> createOrder(call, "GP"));
        server.add("paysystem/google/callback.shtml", PayEndpoints::googleCallback);
        server.add("paysystem/changeOrderStatus.shtml", PayEndpoints::changeOrderStatus);
        server.add("paysystem/huawei/createOrder.shtml", call -> createOrder(call, "HW"));
        server.add("paysystem/huawei/callback.shtml", PayEndpoints::hmsCallback);
        server.add("payForward_toPayList.shtml", PayEndpoints::payList);
    }

    private static String createOrder(Call call, String prefix) {
        for (String name : new String[]{"gameCode", "userId", "serverCode", "productId"}) {
            if (call.param(name).isEmpty()) {
                return StandInServer.reply("1001", name + " is empty").toString();
            }
        }
        Order order = new Order(prefix, call);
        ORDERS.put(order.efunOrderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("efunOrderId", order.efunOrderId);
        data.addProperty("token", order.token);
        JsonObject reply = StandInServer.reply("1000", "order created");
        reply.add("data", data);
        return reply.toString();
    }

    /**
     * Google's purchase of the order's product: stones sent once, "1015" for the same purchase
     * again.
     */
    private static String googleCallback(Call call) {
        Order order = ORDERS.get(call.param("efunOrderId"));
        String refused = sendStone(order, call.param("productId"), call.param("purchaseToken"));
        if (refused != null) {
            return refused;
        }
        JsonObject data = new JsonObject();
        data.addProperty("price", call.param("price"));
        data.addProperty("currency", call.param("currencyCode"));
        data.addProperty("usd", "");
        JsonObject reply = StandInServer.reply("1000", "stones sent");
        reply.add("data", data);
        return reply.toString();
    }

    /**
     * The HMS purchase names its order in the developer payload ({"order":..}) and its product and
     * token in the purchase data.
     */
    private static String hmsCallback(Call call) {
        JsonObject payload;
        JsonObject purchase;
        try {
            payload = JsonParser.parseString(call.param("developerPayload")).getAsJsonObject();
            purchase = JsonParser.parseString(call.param("purchaseData")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StandInServer.reply("1001", "purchase data or payload is not JSON").toString();
        }
        Order order = payload.has("order") ? ORDERS.get(payload.get("order").getAsString()) : null;
        String refused = sendStone(order, text(purchase, "productId"), text(purchase, "purchaseToken"));
        return refused != null ? refused : StandInServer.reply("1000", "stones sent").toString();
    }

    /**
     * Null when the stones go out now; else the refusal (or "1015" when this purchase was sent).
     */
    private static String sendStone(Order order, String productId, String purchaseToken) {
        if (order == null) {
            return StandInServer.reply("1002", "order does not exist").toString();
        }
        synchronized (order) {
            if ("sent".equals(order.status)) {
                return purchaseToken.equals(order.purchaseToken)
                        ? StandInServer.reply("1015", "stones already sent").toString()
                        : StandInServer.reply("1004", "order already paid").toString();
            }
            if (purchaseToken.isEmpty() || !order.productId.equals(productId)) {
                return StandInServer.reply("1003", "purchase does not match the order").toString();
            }
            order.status = "sent";
            order.purchaseToken = purchaseToken;
        }
        return null;
    }

    private static String changeOrderStatus(Call call) {
        Order order = ORDERS.get(call.param("efunOrderId"));
        if (order == null || !order.token.equals(call.param("token"))) {
            return StandInServer.reply("1002", "order does not exist").toString();
        }
        synchronized (order) {
            if (!"sent".equals(order.status)) {
                order.status = call.param("payStatus");
            }
        }
        return StandInServer.reply("1000", "status changed").toString();
    }

    /**
     * The web pay list of the role that the page's parameters name; its close button calls the
     * app's bridge EFUNANDROIDOBJECT.finishActivity().
     */
    private static String payList(Call call) {
        call.contentType = "text/html; charset=utf-8";
        StringBuilder page = new StringBuilder("<html><head><title>Pay</title></head><body>");
        if (call.param("gameCode").isEmpty() || call.param("userId").isEmpty() || call.param("md5Str").isEmpty()) {
            page.append("<p>Missing game, user or sign.</p>");
        } else {
            page.append("<h3>").append(html(call.param("efunRole"))).append(" (Lv ").append(html(call.param("efunLevel")))
                    .append(") on server ").append(html(call.param("serverCode"))).append("</h3><p>Remark: ")
                    .append(html(call.param("remark"))).append("</p>");
        }
        page.append("<button onclick=\"window.EFUNANDROIDOBJECT.finishActivity()\">Close</button></body></html>");
        return page.toString();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
