/*
 * Stand-in for the maker's ad server: the ad config (kept as given, per app), the bid server
 * (answers a bid request from the bids it was given for the placement, or for an OpenRTB
 * request's idVal, at or above the floor; a creative's bidMediaBean gets the server's impression
 * and click trackers), the win, loss, display and tracker notices, and the ad reports.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class AdEndpoints {
    private static final Map<String, String> configs = new HashMap<>();
    private static final Map<String, JsonObject> bids = new HashMap<>();
    private static final List<Map<String, String>> notices = new ArrayList<>();
    private static final List<Map<String, String>> reports = new ArrayList<>();
    private static final AtomicInteger configRequests = new AtomicInteger();

    static void register(Backend b) {
        synchronized (AdEndpoints.class) {
            configs.clear();
            bids.clear();
            notices.clear();
            reports.clear();
            configRequests.set(0);
        }
        b.handle("/AdServer/config", exchange -> {
            String appId = Backend.form(exchange.getRequestURI().getRawQuery()).getOrDefault("appId", "");
            synchronized (AdEndpoints.class) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    configs.put(appId, Backend.body(exchange));
                } else {
                    configRequests.incrementAndGet();
                }
                Backend.reply(exchange, 200, configs.getOrDefault(appId, "{}"));
            }
        });
        b.handle("/AdServer/bids", exchange -> {
            JsonObject bid = new Gson().fromJson(Backend.body(exchange), JsonObject.class);
            synchronized (AdEndpoints.class) {
                bids.put(bid.get("placementId").getAsString(), bid);
            }
            Backend.reply(exchange, 200, "{}");
        });
        b.handle("/AdServer/bid", exchange -> {
            Map<String, String> request = Backend.form(Backend.body(exchange));
            JsonObject bid;
            synchronized (AdEndpoints.class) {
                bid = bids.get(request.getOrDefault("placementId", request.getOrDefault("idVal", "")));
            }
            double floor = Double.parseDouble(request.getOrDefault("bidFloor", "0"));
            if (bid == null || bid.get("price").getAsDouble() < floor) {
                Backend.reply(exchange, 200, "");
                return;
            }
            JsonObject answer = bid.deepCopy();
            String bidId = UUID.randomUUID().toString();
            String notice = b.url() + "/AdServer/notice?bidId=" + bidId + "&price=${AUCTION_PRICE}&type=";
            answer.addProperty("bidId", bidId);
            answer.addProperty("nurl", notice + "win");
            answer.addProperty("lurl", notice + "loss");
            answer.addProperty("burl", notice + "display");
            if (answer.has("bidMediaBean")) {
                JsonObject media = answer.getAsJsonObject("bidMediaBean");
                String track = b.url() + "/AdServer/notice?bidId=" + bidId + "&type=";
                media.add("impressiontrackers", tracker(track + "impression"));
                media.add("clicktrackers", tracker(track + "click"));
            }
            Backend.reply(exchange, 200, answer.toString());
        });
        b.handle("/AdServer/notice", exchange -> {
            synchronized (AdEndpoints.class) {
                notices.add(Backend.form(exchange.getRequestURI().getRawQuery()));
            }
            Backend.reply(exchange, 200, "{}");
        });
        b.handle("/AdServer/report", exchange -> {
            Map<String, String> report = Backend.form(Backend.body(exchange));
            synchronized (AdEndpoints.class) {
                reports.add(report);
            }
            Backend.reply(exchange, 200, "{}");
        });
    }

    private static JsonArray tracker(String url) {
        JsonArray trackers = new JsonArray();
        trackers.add(url);
        return trackers;
    }

    /**
     * The notices received, each with its type (win, loss, display, impression, click), bidId and
     * price.
     */
    public static synchronized List<Map<String, String>> notices() {
        return new ArrayList<>(notices);
    }

    public static synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public static int configRequests() {
        return configRequests.get();
    }
}
