/*
 * Stand-in for the maker's V3 account server: accounts and the credentials bound to them,
 * one login session per account (a login elsewhere replaces the token, and the replaced token
 * then answers "offline"), logout, deletion, verify codes and per-user documents, in memory.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.kv;
import static backend.Backend.result;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AccountEndpoints {
    static final String OK = "0", WRONG_CREDENTIALS = "1001", INVALID_TOKEN = "1002", OFFLINE = "1003";
    static final String GUEST = "1", TOKEN = "2", PHONE = "3", EMAIL = "4";
    /** The codes sent to each phone: stands for the player's messages. */
    private static final Map<String, String> SENT_CODES = new HashMap<>();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> credentials = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> replacedTokens = new HashSet<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 10000;

    private static class User {
        String userId;
        boolean visitor;
        String token;
        final List<String> credentials = new ArrayList<>();
        final Map<String, String> docs = new HashMap<>();
    }

    public static synchronized String sentCode(String phone) {
        return SENT_CODES.get(phone);
    }

    static void register(Backend b) {
        AccountEndpoints a = new AccountEndpoints();
        String root = "/account/v3/";
        b.handle(root + "login", ex -> answer(ex, a, f -> a.login(f)));
        b.handle(root + "login/cancel", ex -> answer(ex, a, f -> a.cancelBind(f.get("ticket"))));
        b.handle(root + "verifyCode", ex -> answer(ex, a, f -> a.verifyCode(f.get("phone"))));
        b.handle(root + "logout", ex -> answer(ex, a, f -> a.withUser(f, u -> a.logout(u))));
        b.handle(root + "delete", ex -> answer(ex, a, f -> a.withUser(f, u -> a.delete(u))));
        b.handle(root + "data/upload", ex -> answer(ex, a, f -> a.withUser(f, u -> {
            u.docs.put(f.get("key"), f.get("value"));
            return kv(f.get("key"), f.get("value"));
        })));
        b.handle(root + "data/fetch", ex -> answer(ex, a, f -> a.withUser(f, u -> kv(f.get("key"), u.docs.get(f.get("key"))))));
    }

    private interface UserAction {
        Map<String, Object> run(User user);
    }

    private Map<String, Object> withUser(Map<String, String> form, UserAction action) {
        String token = form.getOrDefault("token", "");
        User user = users.get(tokens.get(token));
        if (user != null) {
            return action.run(user);
        }
        return replacedTokens.contains(token) ? result(OFFLINE, "logged in on another device") : result(INVALID_TOKEN, "token invalid");
    }

    private Map<String, Object> login(Map<String, String> form) {
        String type = form.getOrDefault("type", "");
        String openId = form.getOrDefault("openId", "");
        String secret = form.getOrDefault("token", "");
        if (TOKEN.equals(type)) {
            return withUser(form, this::session);
        }
        String key;
        if (GUEST.equals(type)) {
            key = GUEST + ":" + form.getOrDefault("deviceId", "");
        } else if (openId.isEmpty()) {
            return result(WRONG_CREDENTIALS, "no account");
        } else {
            key = type + ":" + openId;
            if (PHONE.equals(type)) {
                synchronized (AccountEndpoints.class) {
                    if (secret.isEmpty() || !secret.equals(SENT_CODES.remove(openId))) {
                        return result(WRONG_CREDENTIALS, "wrong verify code");
                    }
                }
            } else if (EMAIL.equals(type)) {
                if (secret.isEmpty() || !secret.equals(passwords.getOrDefault(key, secret))) {
                    return result(WRONG_CREDENTIALS, "wrong password");
                }
                passwords.put(key, secret);
            }
        }
        String bindToken = form.getOrDefault("bindToken", "");
        if (!bindToken.isEmpty()) {
            return withUser(Map.of("token", bindToken), visitor -> bind(visitor, type, key));
        }
        User user = users.get(credentials.get(key));
        if (user == null) {
            user = newUser(GUEST.equals(type), key);
        }
        return session(user);
    }

    private Map<String, Object> bind(User visitor, String type, String key) {
        String owner = credentials.get(key);
        if (owner != null && !owner.equals(visitor.userId)) {
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, owner);
            Map<String, Object> m = result(OK, "account exists");
            m.put("ticket", ticket);
            return m;
        }
        if (owner == null) {
            credentials.put(key, visitor.userId);
            visitor.credentials.add(key);
        }
        visitor.visitor = false;
        return session(visitor);
    }

    private Map<String, Object> cancelBind(String ticket) {
        User user = users.get(tickets.remove(ticket));
        return user == null ? result(INVALID_TOKEN, "no pending login") : session(user);
    }

    private User newUser(boolean visitor, String key) {
        User user = new User();
        user.userId = String.valueOf(nextUser++);
        user.visitor = visitor;
        user.credentials.add(key);
        users.put(user.userId, user);
        credentials.put(key, user.userId);
        return user;
    }

    /**
     * Starts the user's one session: a token held before is replaced.
     */
    private Map<String, Object> session(User user) {
        if (user.token != null) {
            tokens.remove(user.token);
            replacedTokens.add(user.token);
        }
        user.token = UUID.randomUUID().toString();
        tokens.put(user.token, user.userId);
        List<Map<String, String>> accounts = new ArrayList<>();
        for (String credential : user.credentials) {
            String[] parts = credential.split(":", 2);
            accounts.add(Map.of("loginType", parts[0], "openId", parts[1]));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("token", user.token);
        data.put("userInfo", Map.of("nickName", (user.visitor ? "Guest" : "Player") + user.userId, "visitorFlag", user.visitor));
        data.put("accountInfo", accounts);
        Map<String, Object> m = result(OK, "ok");
        m.put("data", data);
        return m;
    }

    private Map<String, Object> verifyCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return result(WRONG_CREDENTIALS, "no phone");
        }
        synchronized (AccountEndpoints.class) {
            SENT_CODES.put(phone, String.format("%06d", random.nextInt(1000000)));
        }
        return result(OK, "sent");
    }

    private Map<String, Object> logout(User user) {
        tokens.remove(user.token);
        user.token = null;
        return result(OK, "ok");
    }

    private Map<String, Object> delete(User user) {
        tokens.remove(user.token);
        for (String credential : user.credentials) {
            credentials.remove(credential);
            passwords.remove(credential);
        }
        users.remove(user.userId);
        return result(OK, "ok");
    }
}
