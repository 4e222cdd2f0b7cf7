package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.adv.core.AdsManager;
import com.common.common.net.ServerHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.core.MaticooAds;
import com.weltaria.game.MainGameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.AdEndpoints;
import backend.Backend;
import engine.JsEngine;

/**
 * Each Maticoo adapter loads and shows its format through AdsManager and its controller, from a
 * config the ad server stand-in was given; the SDK starts once, at the ads' start.
 */
@RunWith(RobolectricTestRunner.class)
public class MaticooAdsTest {
    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
        MaticooInitManager.getInstance().init = false;
        MaticooInitManager.getInstance().isRequesting = false;
        JsEngine.clear();
    }

    @After
    public void tearDown() {
        AdsManager.getInstance().hideBanner();
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void theSdkStartsOnceForAllItsIds() throws Exception {
        int before = MaticooAds.initCount();
        startApp(zone(AdsManager.ADZ_BANNER, "all", plat(256, "key1,p6") + "," + plat(257, "key1,p7"),
                plat(258, "key1,p8") + "," + plat(259, "key1,p9")));
        waitFor(() -> MaticooInitManager.getInstance().isInit());
        assertEquals(before + 1, MaticooAds.initCount());
        assertEquals("key1", MaticooInitManager.getInstance().FIRSTID);
    }

    @Test
    public void bannerShowsAndCountsAClick() throws Exception {
        showBanner("b1", "", plat(258, "key1,b1"), "Maticoo banner b1");
    }

    @Test
    public void nativeBannerShowsAndCountsAClick() throws Exception {
        showBanner("n1", "", plat(259, "key1,n1"), "Maticoo native n1");
    }

    @Test
    public void serverBidBannerShowsAndCountsAClick() throws Exception {
        post("/AdServer/bids", "{\"placementId\":\"sb1\",\"price\":0.7,\"payLoad\":\"x\"}");
        showBanner("sb1", plat(256, "key1,sb1"), "", "Maticoo banner sb1");
    }

    @Test
    public void serverBidNativeBannerShowsAndCountsAClick() throws Exception {
        post("/AdServer/bids", "{\"placementId\":\"sn1\",\"price\":0.7,\"payLoad\":\"x\"}");
        showBanner("sn1", plat(257, "key1,sn1"), "", "Maticoo native sn1");
    }

    @Test
    public void interstitialShowsCountsAClickAndCloses() throws Exception {
        startApp(zone(AdsManager.ADZ_INTERSTITIAL, "i1", "", plat(258, "key1,i1")));
        waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        AdsManager.getInstance().showInterstitial();
        waitFor(() -> call("showInterstitialResult") != null);
        assertEquals(1, call("showInterstitialResult").get("result").getAsInt());
        click("Maticoo interstitial i1");
        click("Close");
        waitFor(() -> call("showInterstitialClose") != null && call("adsClickCallback") != null);
    }

    @Test
    public void serverBidRewardedVideoRewardsOncePlayed() throws Exception {
        post("/AdServer/bids", "{\"placementId\":\"v1\",\"price\":0.9,\"payLoad\":\"x\"}");
        startApp(zone(AdsManager.ADZ_VIDEO, "v1", plat(256, "key1,v1"), ""));
        waitFor(() -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(5);
        waitFor(() -> call("videoShow") != null);
        ShadowLooper.idleMainLooper(RewardedVideoAd.VIDEO_MS, TimeUnit.MILLISECONDS);
        click("Close");
        waitFor(() -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertEquals(0.9, call("adsShowValue").get("revenue").getAsDouble(), 0);
        waitFor(() -> AdEndpoints.notices().stream().anyMatch(n -> "win".equals(n.get("type"))));
    }

    // ---- helpers

    /**
     * Shows the zone's banners (its code unique: the ads' controllers of earlier tests live on);
     * the one with that text is on screen and its click reaches the game.
     */
    private void showBanner(String code, String plats, String outPlats, String text) throws Exception {
        startApp(zone(AdsManager.ADZ_BANNER, code, plats, outPlats));
        waitFor(() -> MaticooInitManager.getInstance().isInit());
        AdsManager.getInstance().showBanner();
        waitFor(() -> JsEngine.received().stream().anyMatch(c -> c[0].equals("adsShowValue") && c[1].contains("\"" + code + "\"")));
        assertTrue(call("onBannerShow") != null);
        click(text);
        waitFor(() -> call("adsClickCallback") != null);
        assertEquals(AdsManager.ADZ_BANNER, call("adsClickCallback").get("adzType").getAsInt());
    }

    private void startApp(String zones) throws Exception {
        post("/AdServer/config?appId=", "{\"adzConfigs\":[" + zones + "]}");
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view shows " + text, !found.isEmpty());
        found.get(found.size() - 1).performClick();
    }

    private static String zone(int type, String code, String plats, String outPlats) {
        return "{\"adzId\":\"m" + code + "\",\"adzType\":" + type + ",\"adzCode\":\"" + code
                + "\",\"adPlatDistribConfigs\":[" + plats + "],\"outAdPlatDistribConfigs\":[" + outPlats + "]}";
    }

    private static String plat(int id, String ids) {
        return "{\"platId\":" + id + ",\"adIdVals\":\"" + ids + "\",\"price\":0.5,\"priority\":1}";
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The params of the last call the JS side received under that name, or null.
     */
    private static JsonObject call(String method) {
        JsonObject found = null;
        for (String[] c : JsEngine.received()) {
            if (c[0].equals(method)) {
                found = JsonParser.parseString(c[1]).getAsJsonObject();
            }
        }
        return found;
    }
}
