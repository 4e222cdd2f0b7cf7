package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adv.core.AdsManager;
import com.common.common.net.ServerHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;
import com.weltaria.game.MainGameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.AdEndpoints;
import backend.Backend;
import engine.JsEngine;

/**
 * The Unity, Vungle and ironSource adapters load and show each format in the running app through
 * AdsManager, with the networks' stand-ins; a LevelPlay interstitial that loads after its C2S
 * request timed out is kept for the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityVungleIronSourceTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
        IronSourceManager.instance = null;
        IronSource.loadDelayMs = 0;
        UnityAds.loadDelayMs = 0;
        JsEngine.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void unityBannerShows() throws Exception {
        startApp(zone(AdsManager.ADZ_BANNER, "ub", "", plat(642, "game1,unityBanner", 0.1)));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
    }

    @Test
    public void bothUnityVideosRewardInTurn() throws Exception {
        startApp(zone(AdsManager.ADZ_VIDEO, "uv", "", plat(642, "game1,video1", 0.2) + "," + plat(244, "game1,video2", 0.1)));
        waitFor(0, () -> fills("642") && fills("244"));
        UnityAds.loadDelayMs = 60000;
        AdsManager.getInstance().showVideo(1);
        closeFullScreenAd();
        waitFor(0, () -> calls("afterVideo").size() == 1);
        AdsManager.getInstance().showVideo(2);
        closeFullScreenAd();
        waitFor(0, () -> calls("afterVideo").size() == 2);
        assertEquals("[0.2, 0.1]", calls("adsShowValue").stream().map(c -> c.get("revenue").getAsString()).collect(Collectors.toList()).toString());
        assertEquals(2, calls("afterVideo").get(1).get("videoFlag").getAsInt());
        assertEquals(0, calls("afterVideo").get(1).get("result").getAsInt());
    }

    @Test
    public void vungleSplashShowsAsSoonAsItLoads() throws Exception {
        startApp(zone(AdsManager.ADZ_SPLASH, "vs", "", plat(111, "app1,splash1", 0.3)));
        waitFor(0, () -> call("adsShowValue") != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closeFullScreenAd();
    }

    @Test
    public void vungleServerBidBannerShowsAtTheBidPrice() throws Exception {
        post("/AdServer/bids", "{\"placementId\":\"vungleBanner\",\"price\":0.7,\"payLoad\":\"creative7\"}");
        startApp(zone(AdsManager.ADZ_BANNER, "vb", plat(790, "app1,vungleBanner", 0.1), ""));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
        assertEquals(0.7, call("adsShowValue").get("revenue").getAsDouble(), 0);
    }

    @Test
    public void ironSourceDemandOnlyBannerShows() throws Exception {
        startApp(zone(AdsManager.ADZ_BANNER, "ib", "", plat(647, "key1,instance1", 0.1)));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
        assertTrue(IronSourceManager.getInstance().isDemandMode());
    }

    @Test
    public void lateIronSourceInterstitialIsKeptForTheNextRequest() throws Exception {
        IronSource.loadDelayMs = 5000;
        String zone = zone(AdsManager.ADZ_INTERSTITIAL, "ii", plat(235, "key2,unitLate", 0.001), "");
        startApp(zone);
        waitFor(0, () -> AdEndpoints.reports().stream().anyMatch(r -> "unionBidRequest".equals(r.get("event"))));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        CachedIronSourceAds kept = IronSourceAdsStore.getIronSourceAds("unitLate_ii_1");
        assertFalse(kept.isLoadAds());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(kept.isLoadAds());
        assertFalse(AdsManager.getInstance().isInterstitialReady());

        startApp(zone);
        waitFor(100, () -> AdsManager.getInstance().isInterstitialReady());
        assertNull(IronSourceAdsStore.getIronSourceAds("unitLate_ii_1"));
        AdsManager.getInstance().showInterstitial();
        closeFullScreenAd();
        waitFor(0, () -> call("showInterstitialClose") != null);
        assertEquals(0.002, call("AdECPMCallBack").get("ecpm").getAsDouble(), 0);
    }

    // ---- helpers

    private void startApp(String zones) throws Exception {
        post("/AdServer/config?appId=", "{\"adzConfigs\":[" + zones + "]}");
        Robolectric.buildActivity(MainGameAct.class).setup();
    }

    private static String zone(int type, String code, String plats, String outPlats) {
        return "{\"adzId\":\"z" + code + "\",\"adzType\":" + type + ",\"adzCode\":\"" + code
                + "\",\"adPlatDistribConfigs\":[" + plats + "],\"outAdPlatDistribConfigs\":[" + outPlats + "]}";
    }

    private static String plat(int id, String ids, double price) {
        return "{\"platId\":" + id + ",\"adIdVals\":\"" + ids + "\",\"price\":" + price + ",\"priority\":1}";
    }

    private void post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        conn.disconnect();
    }

    private static boolean fills(String platId) {
        return AdEndpoints.reports().stream().anyMatch(r -> "fill".equals(r.get("event")) && platId.equals(r.get("platId")));
    }

    /**
     * Waits, running the main looper and moving its clock by stepMs each time.
     */
    private static void waitFor(long stepMs, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void closeFullScreenAd() throws InterruptedException {
        waitFor(0, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static List<JsonObject> calls(String method) {
        return JsEngine.received().stream().filter(c -> c[0].equals(method))
                .map(c -> JsonParser.parseString(c[1]).getAsJsonObject()).collect(Collectors.toList());
    }

    private static JsonObject call(String method) {
        List<JsonObject> found = calls(method);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
