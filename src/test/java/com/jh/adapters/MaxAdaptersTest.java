package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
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
 * Each AppLovin adapter loads and shows its format through its controller in the running app,
 * with the AppLovin stand-in filling at a known revenue; the SDK starts from the first request.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdaptersTest {
    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
        clear(AppLovinSdk.class);
        clear(AppLovinSdkManager.class);
        MaxAd.fillRevenue = 0.004;
        JsEngine.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void rewardedVideoRewardsAndItsRevenueReachesTheGame() throws Exception {
        start(zone(AdsManager.ADZ_VIDEO, "", plat(760, "unit-v")));
        waitFor(() -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(3);
        waitFor(() -> tap("Close"));
        waitFor(() -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertEquals(3, call("afterVideo").get("videoFlag").getAsInt());
        assertEquals(AdsManager.ADZ_VIDEO, call("AdECPMCallBack").get("adzType").getAsInt());
        assertEquals(0.004, call("AdECPMCallBack").get("ecpm").getAsDouble(), 0);
    }

    @Test
    public void interstitialShowsClicksAndCloses() throws Exception {
        start(zone(AdsManager.ADZ_INTERSTITIAL, "", plat(760, "unit-i")));
        waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        AdsManager.getInstance().showInterstitial();
        waitFor(() -> tap("AppLovin ad unit-i"));
        tap("Close");
        waitFor(() -> call("showInterstitialClose") != null);
        assertEquals(1, call("showInterstitialResult").get("result").getAsInt());
        assertEquals(AdsManager.ADZ_INTERSTITIAL, call("adsClickCallback").get("adzType").getAsInt());
        assertEquals(0.004, call("AdECPMCallBack").get("ecpm").getAsDouble(), 0);
    }

    @Test
    public void clientBidInterstitialPlaysInTheVideoZoneAtItsRevenue() throws Exception {
        start(zone(AdsManager.ADZ_VIDEO, plat(242, "unit-c"), ""));
        waitFor(() -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(5);
        waitFor(() -> tap("Close"));
        waitFor(() -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertEquals(0.004, call("adsShowValue").get("revenue").getAsDouble(), 0);
    }

    @Test
    public void splashStartsTheSdkItselfAndShows() throws Exception {
        start(zone(AdsManager.ADZ_SPLASH, plat(859, "unit-s"), ""));
        waitFor(() -> {
            AdsManager.getInstance().showSplash();
            return call("adsShowValue") != null;
        });
        assertEquals(0.004, call("adsShowValue").get("revenue").getAsDouble(), 0);
        assertTrue(tap("Close"));
    }

    @Test
    public void nativeBannerShowsTheCallToActionOnItsButton() throws Exception {
        start(zone(AdsManager.ADZ_BANNER, plat(145, "unit-n"), ""));
        AdsManager.getInstance().showBanner();
        waitFor(() -> call("onBannerShow") != null);
        assertEquals(0.004, call("adsShowValue").get("revenue").getAsDouble(), 0);
        assertTrue(tap("Install"));
        waitFor(() -> call("adsClickCallback") != null);
    }

    @Test
    public void bannerWaterfallMovesOnPastAFailedLoad() throws Exception {
        start(zone(AdsManager.ADZ_BANNER, plat(657, "") + "," + plat(658, "zone-b"), ""));
        AdsManager.getInstance().showBanner();
        waitFor(() -> call("onBannerShow") != null);
        assertTrue(AdEndpoints.reports().stream().anyMatch(r -> "request".equals(r.get("event")) && "657".equals(r.get("platId"))));
        assertTrue(tap("AppLovin banner zone-b"));
        waitFor(() -> call("adsClickCallback") != null);
    }

    // ---- helpers

    private static void clear(Class<?> singleton) throws Exception {
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private void start(String zones) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + "/AdServer/config?appId=").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("{\"adzConfigs\":[" + zones + "]}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    private static String zone(int type, String plats, String outPlats) {
        return "{\"adzId\":\"z" + type + "\",\"adzType\":" + type + ",\"adzCode\":\"c" + type
                + "\",\"adPlatDistribConfigs\":[" + plats + "],\"outAdPlatDistribConfigs\":[" + outPlats + "]}";
    }

    private static String plat(int id, String ids) {
        return "{\"platId\":" + id + ",\"adIdVals\":\"" + ids + "\",\"price\":0.001,\"priority\":1}";
    }

    /**
     * Taps the last view on screen showing the text; false when there is none.
     */
    private boolean tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            return false;
        }
        found.get(found.size() - 1).performClick();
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
