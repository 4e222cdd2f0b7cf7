/*
 * Stand-in for the maker's pay server (PayServer). Requests come as the form fields apiVer and
 * ENCODE_DATA (Base64 of the request JSON, as com.common.common.UserAppEnv's stand-in encodes
 * it); replies go back AES-encrypted as the client decrypts them. Orders, their payment and
 * delivery status, refunds and subscriptions are kept in memory; a purchase is verified against
 * the store's own record of its token (the billing stand-in). The console endpoints stand for the
 * maker's customer service: an order granted by hand (fix order), a refund the store made, and an
 * order looked up as the server keeps it.
 */
package backend;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every handler shares the one instance made in register, so orders, subscriptions and the counter
 * last as long as that registration. Encoded endpoints go through serve, which Base64-decodes
 * ENCODE_DATA into JSON, runs the handler and replies with the AES-CBC ciphertext in Base64; the
 * console endpoints skip it and answer plain JSON. An order starts in create as "WO" plus the next
 * counter value (WO1001 first) in state created. newOrder then copies in the request fields the
 * order lacks. verify, when its checks pass, marks the order paid with the token and platform
 * order number, and an orderType of 3 also records a subscription expiring thirty days after the
 * purchase time. The fix-order list takes a device's paid orders whose status is not "1", and the
 * refund list takes those refunded but not yet refundDone. Subscription status is -1 for an
 * unknown token or another product, else 1 until expiry and 0 after.
 */
class PayEndpoints {
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "0000000000000000";
    private static final int SUBSCRIPTION = 3;
    private static final long SUBSCRIPTION_PERIOD_MS = 30L * 24 * 60 * 60 * 1000;

    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** Subscriptions by purchase token: {productId, expiresDate}. */
    private final Map<String, JsonObject> subscriptions = new ConcurrentHashMap<>();
    private final AtomicLong next = new AtomicLong(1000);

    static void register(Backend b) {
        PayEndpoints e = new PayEndpoints();
        b.handle("/PayServer/pay/v2/newOrder.do", x -> serve(x, e::newOrder));
        b.handle("/PayServer/pay/upPayResultNew.do", x -> serve(x, req -> e.update(req, "payStatus")));
        b.handle("/PayServer/pay/upSendResultNew.do", x -> serve(x, req -> e.update(req, "status")));
        b.handle("/PayServer/payAuth/OrderToVerify", x -> serve(x, e::verify));
        b.handle("/PayServer/pay/qryFixOrder.do", x -> serve(x, req -> e.list(req,
                o -> "paid".equals(text(o, "state")) && !"1".equals(text(o, "status")))));
        b.handle("/PayServer/refund/orderList", x -> serve(x, req -> e.list(req,
                o -> o.has("refunded") && !o.has("refundDone"))));
        b.handle("/PayServer/refund/finish", x -> serve(x, req -> e.mark(req, "refundDone")));
        b.handle("/PayServer/pay/qryOrderStatus.do", x -> serve(x, e::status));
        b.handle("/PayServer/publish/querySubStatus.do", x -> serve(x, e::subscriptionStatus));
        b.handle("/PayServer/console/fixOrder", x -> {
            Map<String, String> f = Backend.form(Backend.body(x));
            JsonObject order = e.create(f.get("deviceId"), f.get("productId"));
            order.addProperty("state", "paid");
            Backend.reply(x, 200, order.toString());
        });
        b.handle("/PayServer/console/order", x -> Backend.reply(x, 200,
                String.valueOf(e.orders.get(Backend.form(Backend.body(x)).get("orderNo")))));
        b.handle("/PayServer/console/refund", x -> {
            JsonObject req = new JsonObject();
            req.addProperty("orderNo", Backend.form(Backend.body(x)).get("orderNo"));
            Backend.reply(x, 200, e.mark(req, "refunded").toString());
        });
    }

    private static void serve(HttpExchange exchange, Function<JsonObject, JsonObject> call) throws IOException {
        String data = Backend.form(Backend.body(exchange)).get("ENCODE_DATA");
        String json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        JsonObject reply = call.apply(JsonParser.parseString(json).getAsJsonObject());
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            Backend.reply(exchange, 200, Base64.getEncoder().encodeToString(cipher.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject result(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private JsonObject create(String deviceId, String productId) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "WO" + next.incrementAndGet());
        order.addProperty("deviceId", deviceId);
        order.addProperty("prodId", productId);
        order.addProperty("state", "created");
        orders.put(text(order, "orderNo"), order);
        return order;
    }

    private JsonObject newOrder(JsonObject req) {
        if (text(req, "prodId").isEmpty()) {
            return result("1001", "no product");
        }
        JsonObject order = create(text(req, "deviceId"), text(req, "prodId"));
        for (Map.Entry<String, JsonElement> field : req.entrySet()) {
            if (!order.has(field.getKey())) {
                order.add(field.getKey(), field.getValue());
            }
        }
        JsonObject reply = result("0", "");
        reply.addProperty("orderNo", text(order, "orderNo"));
        return reply;
    }

    private JsonObject update(JsonObject req, String field) {
        JsonObject order = orders.get(text(req, "orderNo"));
        if (order == null) {
            return result("1002", "no such order");
        }
        order.addProperty(field, text(req, field));
        return result("0", "");
    }

    private JsonObject mark(JsonObject req, String flag) {
        JsonObject order = orders.get(text(req, "orderNo"));
        if (order == null) {
            return result("1002", "no such order");
        }
        order.addProperty(flag, true);
        return result("0", "");
    }

    /**
     * The purchase must be one the store issued for the order's product, and each purchase pays
     * for one order only.
     */
    private synchronized JsonObject verify(JsonObject req) {
        JsonObject order = orders.get(text(req, "orderNo"));
        String token = text(req, "credentials");
        Purchase purchase = BillingClient.lookup(token);
        if (order == null || purchase == null || !purchase.getProductId().equals(text(order, "prodId"))
                || !purchase.getProductId().equals(text(req, "productId"))
                || orders.values().stream().anyMatch(o -> token.equals(text(o, "token")))) {
            return result("2001", "purchase not verified");
        }
        order.addProperty("state", "paid");
        order.addProperty("token", token);
        order.addProperty("platOrderNo", purchase.getOrderId());
        if (req.get("orderType").getAsInt() == SUBSCRIPTION) {
            JsonObject sub = new JsonObject();
            sub.addProperty("productId", purchase.getProductId());
            sub.addProperty("expiresDate", purchase.getPurchaseTime() + SUBSCRIPTION_PERIOD_MS);
            subscriptions.put(token, sub);
        }
        return result("0", "");
    }

    private JsonObject list(JsonObject req, Predicate<JsonObject> which) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.values()) {
            if (text(order, "deviceId").equals(text(req, "deviceId")) && which.test(order)) {
                JsonObject item = new JsonObject();
                item.addProperty("orderNo", text(order, "orderNo"));
                item.addProperty("productId", text(order, "prodId"));
                item.addProperty("platOrderNo", text(order, "platOrderNo"));
                list.add(item);
            }
        }
        JsonObject reply = result("0", "");
        reply.add("orders", list);
        return reply;
    }

    private JsonObject status(JsonObject req) {
        JsonArray list = new JsonArray();
        for (String orderNo : text(req, "orderNos").split(",")) {
            JsonObject order = orders.get(orderNo);
            JsonObject item = new JsonObject();
            item.addProperty("orderNo", orderNo);
            item.addProperty("status", order == null ? "unknown" : text(order, "state"));
            list.add(item);
        }
        JsonObject reply = result("0", "");
        reply.add("orders", list);
        return reply;
    }

    private JsonObject subscriptionStatus(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonElement asked : req.getAsJsonArray("spList")) {
            JsonObject sub = subscriptions.get(text(asked.getAsJsonObject(), "purchaseToken"));
            JsonObject item = new JsonObject();
            item.addProperty("productId", text(asked.getAsJsonObject(), "productId"));
            if (sub == null || !text(sub, "productId").equals(text(item, "productId"))) {
                item.addProperty("status", -1);
            } else {
                long expires = sub.get("expiresDate").getAsLong();
                item.addProperty("status", expires > System.currentTimeMillis() ? 1 : 0);
                item.addProperty("expiresDate", String.valueOf(expires));
            }
            list.add(item);
        }
        JsonObject reply = result("0", "");
        reply.add("subs", list);
        return reply;
    }
}
