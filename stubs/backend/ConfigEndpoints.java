/*
 * Stand-in for the maker's config server (part of the backend stand-in): per package, the
 * releases the app upgrades to and the remote config parameters, kept in memory. The publish
 * endpoints stand for the maker's console.
 */
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers handlers that share two maps made per register call: release publishes append under
 * the form's pkg and feed the upgrade query; parameter publishes set one key under pkg, a repeated
 * key replacing its value, and the config query returns that package's map, empty when unknown.
 */
class ConfigEndpoints {

    static void register(Backend b) {
        Gson gson = new Gson();
        Map<String, List<Map<String, Object>>> releases = new ConcurrentHashMap<>();
        Map<String, Map<String, String>> params = new ConcurrentHashMap<>();

        b.handle("/remotecfg/appUpgrade/publish", exchange -> {
            Map<String, String> f = Backend.form(Backend.body(exchange));
            Map<String, Object> release = new HashMap<>();
            release.put("versionCode", Integer.parseInt(f.get("versionCode")));
            release.put("versionName", f.get("versionName"));
            release.put("force", Integer.parseInt(f.getOrDefault("force", "0")));
            release.put("url", f.get("url"));
            releases.computeIfAbsent(f.get("pkg"), k -> new ArrayList<>()).add(release);
            Backend.reply(exchange, 200, "{\"code\":\"0\"}");
        });
        // The newest release of the package that is newer than the caller's version, if any.
        b.handle("/remotecfg/appUpgrade/getConfig", exchange -> {
            Map<String, String> f = Backend.form(Backend.body(exchange));
            int current = Integer.parseInt(f.getOrDefault("versionCode", "0"));
            Map<String, Object> newest = null;
            for (Map<String, Object> release : releases.getOrDefault(f.get("pkg"), List.of())) {
                int code = (Integer) release.get("versionCode");
                if (code > current && (newest == null || code > (Integer) newest.get("versionCode"))) {
                    newest = release;
                }
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("code", "0");
            reply.put("release", newest);
            Backend.reply(exchange, 200, gson.toJson(reply));
        });
        b.handle("/remotecfg/publish", exchange -> {
            Map<String, String> f = Backend.form(Backend.body(exchange));
            params.computeIfAbsent(f.get("pkg"), k -> new ConcurrentHashMap<>()).put(f.get("key"), f.get("value"));
            Backend.reply(exchange, 200, "{\"code\":\"0\"}");
        });
        b.handle("/remotecfg/getConfig", exchange -> {
            Map<String, String> f = Backend.form(Backend.body(exchange));
            Map<String, Object> reply = new HashMap<>();
            reply.put("code", "0");
            reply.put("params", params.getOrDefault(f.get("pkg"), Map.of()));
            Backend.reply(exchange, 200, gson.toJson(reply));
        });
    }
}
