/*
 * Stand-in for the maker's servers (feedback, rank list, pay, account, sync info, ad config and
 * reports): one small HTTP server on 127.0.0.1 with a handler per endpoint the app calls, keeping
 * its data in memory. Tests and the start example start it and point the app at it through
 * com.common.common.net.ServerHost.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Backend {
    private final HttpServer server;

    private Backend(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a backend on a free port of 127.0.0.1 with every endpoint registered.
     */
    public static Backend start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        Backend backend = new Backend(server);
        AdEndpoints.register(backend);
        ConfigEndpoints.register(backend);
        FeedbackEndpoints.register(backend);
        RankListEndpoints.register(backend);
        PayEndpoints.register(backend);
        AccountEndpoints.register(backend);
        SyncInfoEndpoints.register(backend);
        MBridgeEndpoints.register(backend);
        server.start();
        return backend;
    }

    /**
     * The base address the app's ServerHost setting takes.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, "{\"error\":\"" + e + "\"}");
            }
        });
    }

    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * The fields of a form-encoded body or query string.
     */
    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /**
     * Replies with the JSON of what the action makes of the request's form fields; the action
     * runs holding the lock, so one endpoint set handles one request at a time.
     */
    static void answer(HttpExchange exchange, Object lock, Function<Map<String, String>, Map<String, Object>> action) throws IOException {
        Map<String, String> fields = form(body(exchange));
        Map<String, Object> result;
        synchronized (lock) {
            result = action.apply(fields);
        }
        reply(exchange, 200, new Gson().toJson(result));
    }

    /**
     * A JSON answer's code and message.
     */
    static Map<String, Object> result(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /**
     * A successful answer with one key's value in its kvmap, empty when the key has none.
     */
    static Map<String, Object> kv(String key, String value) {
        Map<String, Object> m = result("0", "ok");
        Map<String, String> kvmap = new HashMap<>();
        if (value != null) {
            kvmap.put(key, value);
        }
        m.put("kvmap", kvmap);
        return m;
    }

    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
