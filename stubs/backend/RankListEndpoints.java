/*
 * Stand-in for the maker's rank-list server (UserPropServ). Requests come as the form fields
 * apiVer and ENCODE_DATA (Base64 of the request JSON as com.common.common.UserAppEnv's stand-in
 * encodes it); replies go back AES-encrypted as the client decrypts them. Ranks, and each user's
 * latest score in a rank, are kept in memory; lists are sorted by score, highest first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All four handlers run on one instance and are synchronized, so ranks, scores and the added
 * counter change under one lock. A rank is identified by rankKey, the five RANK_FIELDS values
 * joined by newlines, with an absent field appended as null. addRankData accepts only a number
 * found in rankProp under rankPropertyName. The first score for a key also creates its rank
 * parameter, with id set to the count of all ranks so far plus one and sort set to the count of
 * ranks of its game and area plus one. A user's later score replaces the earlier one and takes a
 * new insertion order. Queries sort through ranked, so ranks are 1-based positions after that
 * sort.
 */
class RankListEndpoints {
    private static final String KEY = "AES_KEY_16_BYTES";
    private static final String IV = "0000000000000000";
    private static final String[] RANK_FIELDS = {"gameId", "area", "customName", "rankPropertyName", "timeSection"};

    private final List<JsonObject> ranks = new ArrayList<>();
    private final Map<String, Map<String, Score>> scores = new HashMap<>();
    private long added;

    private static class Score {
        String userId;
        JsonElement value;
        JsonElement rankProp;
        long order;
    }

    static void register(Backend b) {
        RankListEndpoints e = new RankListEndpoints();
        b.handle("/UserPropServ/userProp/addRankData.do", x -> serve(x, e::addRankData));
        b.handle("/UserPropServ/rank/getRankParam", x -> serve(x, e::queryRank));
        b.handle("/UserPropServ/userProp/queryRankList.do", x -> serve(x, e::queryRankList));
        b.handle("/UserPropServ/userProp/queryUserRankList.do", x -> serve(x, e::queryUserRankList));
    }

    private static void serve(HttpExchange exchange, Function<JsonObject, JsonObject> call) throws IOException {
        String data = Backend.form(Backend.body(exchange)).get("ENCODE_DATA");
        String json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        JsonObject reply = call.apply(JsonParser.parseString(json).getAsJsonObject());
        Backend.reply(exchange, 200, encrypt(reply.toString()));
    }

    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject result(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String text(JsonObject req, String field) {
        return req.has(field) ? req.get(field).getAsString() : null;
    }

    private static String rankKey(JsonObject req) {
        StringBuilder key = new StringBuilder();
        for (String field : RANK_FIELDS) {
            key.append(text(req, field)).append('\n');
        }
        return key.toString();
    }

    private synchronized JsonObject addRankData(JsonObject req) {
        String name = text(req, "rankPropertyName");
        JsonElement prop = req.get("rankProp");
        JsonElement value = prop != null && prop.isJsonObject() && name != null ? prop.getAsJsonObject().get(name) : null;
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return result("1", "rankProp has no number under " + name);
        }
        String key = rankKey(req);
        if (!scores.containsKey(key)) {
            scores.put(key, new LinkedHashMap<>());
            JsonObject rank = new JsonObject();
            rank.addProperty("id", ranks.size() + 1);
            rank.addProperty("rankName", name);
            rank.addProperty("sort", (int) ranks.stream().filter(r -> sameGameAndArea(r, req)).count() + 1);
            rank.addProperty("team", 0);
            for (String field : RANK_FIELDS) {
                rank.add(field, req.get(field));
            }
            ranks.add(rank);
        }
        Score score = new Score();
        score.userId = text(req, "userId");
        score.value = value;
        score.rankProp = prop;
        score.order = added++;
        scores.get(key).put(score.userId, score);
        return result("0", "added");
    }

    private static boolean sameGameAndArea(JsonObject rank, JsonObject req) {
        return Objects.equals(text(rank, "gameId"), text(req, "gameId")) && Objects.equals(text(rank, "area"), text(req, "area"));
    }

    private synchronized JsonObject queryRank(JsonObject req) {
        JsonArray rankParams = new JsonArray();
        ranks.stream().filter(r -> sameGameAndArea(r, req)).forEach(rankParams::add);
        JsonObject reply = result("0", "ok");
        reply.add("rankParams", rankParams);
        return reply;
    }

    /**
     * The rank's scores, highest first; equal scores in the order they were added.
     */
    private List<Score> ranked(JsonObject req) {
        List<Score> list = new ArrayList<>(scores.getOrDefault(rankKey(req), new HashMap<>()).values());
        list.sort(Comparator.comparingDouble((Score s) -> -s.value.getAsDouble()).thenComparingLong(s -> s.order));
        return list;
    }

    private static JsonObject entry(Score score, int rank) {
        JsonObject entry = new JsonObject();
        entry.addProperty("rank", rank);
        entry.addProperty("userId", score.userId);
        entry.add("score", score.value);
        entry.add("rankProp", score.rankProp);
        return entry;
    }

    private static JsonObject list(JsonArray srList) {
        JsonObject reply = result("0", "ok");
        reply.add("srList", srList);
        return reply;
    }

    /**
     * A page of the rank: size entries from the 1-based start rank.
     */
    private synchronized JsonObject queryRankList(JsonObject req) {
        List<Score> ranked = ranked(req);
        int from = Math.max(req.get("rank").getAsInt(), 1) - 1;
        int to = Math.min(from + Math.max(req.get("size").getAsInt(), 0), ranked.size());
        JsonArray srList = new JsonArray();
        for (int i = from; i < to; i++) {
            srList.add(entry(ranked.get(i), i + 1));
        }
        return list(srList);
    }

    /**
     * The user's own entry with its rank; empty when the user has no score in the rank.
     */
    private synchronized JsonObject queryUserRankList(JsonObject req) {
        List<Score> ranked = ranked(req);
        JsonArray srList = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            if (Objects.equals(ranked.get(i).userId, text(req, "userId"))) {
                srList.add(entry(ranked.get(i), i + 1));
            }
        }
        return list(srList);
    }
}
