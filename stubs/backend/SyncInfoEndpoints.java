/*
 * Stand-in for the maker's SyncInfo server: players found by their id or by a channel account,
 * one session token per player (a login elsewhere replaces it, and the replaced token then meets
 * a key conflict, -100), the device each last played on, and each player's key/value data, in
 * memory.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.kv;
import static backend.Backend.result;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * One instance made in register backs all four endpoints. login finds the player by channelUserId,
 * creating one with the next id from 50000 and fsLogin 1 when the channel is new, or else by
 * userId. It reports changeDevice 1 only when a prior device differs from the given one. Upload
 * and downloads pass through withSession, which resolves the token to a player before running the
 * action.
 */
public class SyncInfoEndpoints {
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, String> byChannel = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> replacedTokens = new HashSet<>();
    private int nextPlayer = 50000;

    private static class Player {
        String userId;
        String nickName;
        String icon;
        String token;
        String device;
        final Map<String, String> data = new HashMap<>();
    }

    static void register(Backend b) {
        SyncInfoEndpoints s = new SyncInfoEndpoints();
        b.handle("/syncinfo/login", ex -> answer(ex, s, s::login));
        b.handle("/syncinfo/upload", ex -> answer(ex, s, f -> s.withSession(f, p -> {
            p.data.put(f.get("key"), f.getOrDefault("value", ""));
            return result("0", "ok");
        })));
        b.handle("/syncinfo/download", ex -> answer(ex, s, f -> s.withSession(f, p -> kv(f.get("key"), p.data.get(f.get("key"))))));
        b.handle("/syncinfo/downloadByUserId", ex -> answer(ex, s, f -> s.withSession(f, p -> {
            Player other = s.players.get(f.get("userId"));
            return other == null ? result("-1", "no such player") : kv(f.get("key"), other.data.get(f.get("key")));
        })));
    }

    /**
     * Runs the action for the player the token's session belongs to.
     */
    private Map<String, Object> withSession(Map<String, String> form, Function<Player, Map<String, Object>> action) {
        String token = form.getOrDefault("token", "");
        Player player = players.get(tokens.get(token));
        if (player == null) {
            return replacedTokens.contains(token) ? result("-100", "logged in on another device") : result("-1", "token invalid");
        }
        return action.apply(player);
    }

    private Map<String, Object> login(Map<String, String> form) {
        String channelId = form.getOrDefault("channelUserId", "");
        Player player;
        int fsLogin = 0;
        if (!channelId.isEmpty()) {
            player = players.get(byChannel.get(channelId));
            if (player == null) {
                player = new Player();
                player.userId = String.valueOf(nextPlayer++);
                player.nickName = form.getOrDefault("channelNickName", "");
                player.icon = form.getOrDefault("channelIcon", "");
                players.put(player.userId, player);
                byChannel.put(channelId, player.userId);
                fsLogin = 1;
            }
        } else {
            player = players.get(form.getOrDefault("userId", ""));
            if (player == null) {
                return result("-1", "no such player");
            }
        }
        String device = form.getOrDefault("deviceId", "");
        int changeDevice = player.device != null && !player.device.equals(device) ? 1 : 0;
        player.device = device;
        if (player.token != null) {
            tokens.remove(player.token);
            replacedTokens.add(player.token);
        }
        player.token = UUID.randomUUID().toString();
        tokens.put(player.token, player.userId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", player.token);
        info.put("userId", player.userId);
        info.put("nickName", player.nickName);
        info.put("icon", player.icon);
        info.put("fsLogin", fsLogin);
        info.put("changeDevice", changeDevice);
        Map<String, Object> m = result("0", "ok");
        m.put("userInfo", info);
        return m;
    }
}
