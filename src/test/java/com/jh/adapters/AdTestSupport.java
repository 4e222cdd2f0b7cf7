package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltaria.game.MainGameAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.AdEndpoints;
import backend.Backend;
import engine.JsEngine;

/**
 * What the ad tests share: the ad config they give the backend, the game started on it, waiting
 * on the main looper, and what the JS side received.
 */
public final class AdTestSupport {
    private AdTestSupport() {
    }

    /**
     * Posts the body to the backend's path; the backend answers 200, whose text is given back.
     */
    public static String post(Backend backend, String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        try (java.util.Scanner in = new java.util.Scanner(conn.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Publishes an online parameter on the config server, starts the app, which fetches it, and
     * waits until the game heard that the fetch ended.
     */
    public static void publishAndStart(Backend backend, String key, String value) throws Exception {
        post(backend, "/remotecfg/publish", "pkg=com.weltaria.game&key=" + key + "&value=" + URLEncoder.encode(value, StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication();
        waitFor(() -> call("onlineParamLoadStateCallBack") != null);
    }

    /**
     * Gives the ad server the zones and starts the game activity on them.
     */
    public static MainGameAct startApp(Backend backend, String zones) throws Exception {
        post(backend, "/AdServer/config?appId=", "{\"adzConfigs\":[" + zones + "]}");
        return Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    public static String zone(String id, int type, String code, String plats, String outPlats) {
        return "{\"adzId\":\"" + id + "\",\"adzType\":" + type + ",\"adzCode\":\"" + code
                + "\",\"adPlatDistribConfigs\":[" + plats + "],\"outAdPlatDistribConfigs\":[" + outPlats + "]}";
    }

    public static String zone(int type, String code, String plats, String outPlats) {
        return zone("z" + code, type, code, plats, outPlats);
    }

    /**
     * A zone named after its type, for tests with one zone of a type.
     */
    public static String zone(int type, String plats, String outPlats) {
        return zone("z" + type, type, "c" + type, plats, outPlats);
    }

    public static String plat(int id, String ids, double price, int priority) {
        return "{\"platId\":" + id + ",\"adIdVals\":\"" + ids + "\",\"price\":" + price + ",\"priority\":" + priority + "}";
    }

    public static String plat(int id, String ids, double price) {
        return plat(id, ids, price, 1);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(0, condition);
    }

    /**
     * Waits up to 15 s, running the main looper and moving its clock by stepMs each time.
     */
    public static void waitFor(long stepMs, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * The params of each call the JS side received under that name, in order.
     */
    public static List<JsonObject> calls(String method) {
        List<JsonObject> found = new ArrayList<>();
        for (String[] c : JsEngine.received()) {
            if (c[0].equals(method)) {
                found.add(JsonParser.parseString(c[1]).getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * The params of the last call the JS side received under that name, or null.
     */
    public static JsonObject call(String method) {
        List<JsonObject> found = calls(method);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /**
     * The values under the key of each call the JS side received under that name, in order, as text.
     */
    public static String values(String method, String key) {
        List<String> values = new ArrayList<>();
        for (JsonObject c : calls(method)) {
            values.add(c.get(key).getAsString());
        }
        return values.toString();
    }

    /**
     * How many reports of the event the platform sent to the ad server.
     */
    public static long reported(String event, String platId) {
        return AdEndpoints.reports().stream().filter(r -> event.equals(r.get("event")) && platId.equals(r.get("platId"))).count();
    }

    /**
     * Whether the platform reported a fill to the ad server.
     */
    public static boolean filled(String platId) {
        return reported("fill", platId) > 0;
    }

    /**
     * Taps the last view on the activity's screen showing the text; false when there is none.
     */
    public static boolean tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            return false;
        }
        found.get(found.size() - 1).performClick();
        return true;
    }

    /**
     * The first view in the tree, parents first, that matches; null when none does.
     */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for the full-screen ad's dialog, then closes it.
     */
    public static void closeFullScreenAd() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }
}
