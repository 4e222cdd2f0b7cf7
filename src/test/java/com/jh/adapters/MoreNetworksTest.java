package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.adv.core.AdsManager;
import com.common.common.net.ServerHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltaria.game.MainGameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.AdEndpoints;
import backend.Backend;
import engine.JsEngine;
import sg.bigo.ads.api.BannerAdLoader;

/**
 * The InMobi, LINE, Meta, Bigo and Amazon adapters load and show their formats through their
 * controllers in the running app. Networks whose first request only starts their SDK bid from the
 * game's next start.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreNetworksTest {
    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
        JsEngine.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void inmobiInterstitialAndNativeShowWithTheirContent() throws Exception {
        start(zone(AdsManager.ADZ_INTERSTITIAL, plat(850, "acct,123", 0), "")
                + "," + zone(AdsManager.ADZ_NATIVE, "", plat(106, "acct,456", 0.001)));
        waitFor(() -> InmobiInitManager.getInstance().isInit());
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
        waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        AdsManager.getInstance().showInterstitial();
        assertTrue(tap("Close"));
        waitFor(() -> call("showInterstitialClose") != null);
        assertEquals(0.002, call("adsShowValue").get("revenue").getAsDouble(), 1e-9);
        waitFor(() -> {
            AdsManager.getInstance().showNative();
            return call("onFeedAdShow") != null;
        });
        assertTrue(tap("InMobi native 456"));
        waitFor(() -> call("adsClickCallback") != null);
        assertEquals(AdsManager.ADZ_NATIVE, call("adsClickCallback").get("adzType").getAsInt());
    }

    @Test
    public void lineAndAmazonInterstitialsShowByPrice() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
                .putString("amazon_price_points", "{\"pp1\":5.0}").commit();
        start(zone(AdsManager.ADZ_INTERSTITIAL, plat(872, "apskey,slot-a", 0), plat(141, "lineapp,slot-l", 0.001)));
        waitFor(() -> filled("872") && filled("141"));
        AdsManager.getInstance().showInterstitial();
        assertTrue(tap("Amazon ad"));
        assertTrue(tap("Close"));
        AdsManager.getInstance().showInterstitial();
        assertTrue(tap("LINE ad slot-l"));
        assertTrue(tap("Close"));
        waitFor(() -> calls("showInterstitialClose").size() == 2);
        assertEquals("[0.005, 0.001]", values("adsShowValue", "revenue"));
        assertEquals(2, calls("adsClickCallback").size());
    }

    @Test
    public void metaBannerAndRewardedVideoShowTheServersBids() throws Exception {
        post("/AdServer/bids", "{\"placementId\":\"123_789\",\"price\":0.003,\"payLoad\":\"fb-banner\"}");
        post("/AdServer/bids", "{\"placementId\":\"123_456\",\"price\":0.004,\"payLoad\":\"fb-video\"}");
        start(zone(AdsManager.ADZ_BANNER, plat(854, "123_789,x", 0), "")
                + "," + zone(AdsManager.ADZ_VIDEO, plat(737, "123_456,x", 0), ""));
        AdsManager.getInstance().showBanner();
        waitFor(() -> call("onBannerShow") != null);
        assertEquals(0.003, call("adsShowValue").get("revenue").getAsDouble(), 0);
        assertTrue(tap("Play now"));
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
        waitFor(() -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(2);
        assertTrue(tap("Close"));
        waitFor(() -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertTrue(values("adsShowValue", "revenue").contains("0.004"));
        assertEquals(AdsManager.ADZ_BANNER, call("adsClickCallback").get("adzType").getAsInt());
    }

    @Test
    public void bigoStartsWithTheAppAndItsBidBannerShowsAtItsPrice() throws Exception {
        BannerAdLoader.bidPrice = 3.0;
        start(zone(AdsManager.ADZ_BANNER, plat(224, "bigoapp,slot-b", 0), ""));
        waitFor(() -> BigoSdkManager.getInstance().isInit());
        AdsManager.getInstance().showBanner();
        waitFor(() -> call("onBannerShow") != null);
        assertEquals(0.003, call("adsShowValue").get("revenue").getAsDouble(), 1e-9);
        assertTrue(tap("Bigo banner slot-b"));
        waitFor(() -> call("adsClickCallback") != null);
    }

    // ---- helpers

    private void start(String zones) throws Exception {
        post("/AdServer/config?appId=", "{\"adzConfigs\":[" + zones + "]}");
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    private void post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
    }

    private static String zone(int type, String plats, String outPlats) {
        return "{\"adzId\":\"z" + type + "\",\"adzType\":" + type + ",\"adzCode\":\"c" + type
                + "\",\"adPlatDistribConfigs\":[" + plats + "],\"outAdPlatDistribConfigs\":[" + outPlats + "]}";
    }

    private static String plat(int id, String ids, double price) {
        return "{\"platId\":" + id + ",\"adIdVals\":\"" + ids + "\",\"price\":" + price + ",\"priority\":1}";
    }

    private static boolean filled(String platId) {
        return AdEndpoints.reports().stream().anyMatch(r -> "fill".equals(r.get("event")) && platId.equals(r.get("platId")));
    }

    /**
     * Taps the last view on screen showing the text, where a touch would land: on it or on the
     * nearest of its parents that takes clicks. False when there is none.
     */
    private boolean tap(String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (found.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        if (found.isEmpty()) {
            return false;
        }
        View view = found.get(found.size() - 1);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return true;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static List<JsonObject> calls(String method) {
        List<JsonObject> found = new ArrayList<>();
        for (String[] c : JsEngine.received()) {
            if (c[0].equals(method)) {
                found.add(JsonParser.parseString(c[1]).getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject call(String method) {
        List<JsonObject> found = calls(method);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static String values(String method, String key) {
        List<String> values = new ArrayList<>();
        for (JsonObject c : calls(method)) {
            values.add(c.get(key).getAsString());
        }
        return values.toString();
    }
}
