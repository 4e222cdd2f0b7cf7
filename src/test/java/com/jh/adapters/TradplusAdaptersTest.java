package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adv.core.AdsManager;
import com.common.common.net.ServerHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.TPBanner;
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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.AdEndpoints;
import backend.Backend;
import engine.JsEngine;

/**
 * The TradPlus adapters load and show each format in the running app through AdsManager, with the
 * TradPlus stand-in; a C2S load that ends after its request timed out is parked for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class TradplusAdaptersTest {
    private Backend backend;
    private MainGameAct activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
        TradPlusSdk.loadDelayMs = 0;
        JsEngine.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void bannerShowsAndItsClickReachesTheGame() throws Exception {
        startApp(zone(AdsManager.ADZ_BANNER, "b", "", plat(744, "key,tpBanner")));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
        TPBanner banner = find(activity.getWindow().getDecorView(), TPBanner.class);
        banner.getChildAt(0).performClick();
        waitFor(() -> call("adsClickCallback") != null);
        assertEquals(AdsManager.ADZ_BANNER, call("adsClickCallback").get("adzType").getAsInt());
    }

    @Test
    public void nativeBannerBidShowsTheRenderedAd() throws Exception {
        startApp(zone(AdsManager.ADZ_BANNER, "n", plat(891, "key,tpNative"), ""));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
        assertNotNull(findText(activity.getWindow().getDecorView(), "TradPlus ad"));
        assertEquals(0.001, call("adsShowValue").get("revenue").getAsDouble(), 1e-9);
    }

    @Test
    public void waterfallInterstitialAndRewardedVideoShow() throws Exception {
        startApp(zone(AdsManager.ADZ_INTERSTITIAL, "i", "", plat(744, "key,tpInter"))
                + "," + zone(AdsManager.ADZ_VIDEO, "v", "", plat(744, "key,tpVideo")));
        waitFor(() -> AdsManager.getInstance().isInterstitialReady() && AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showInterstitial();
        closeFullScreenAd();
        waitFor(() -> call("showInterstitialClose") != null);
        assertEquals(1, call("showInterstitialResult").get("result").getAsInt());
        AdsManager.getInstance().showVideo(5);
        closeFullScreenAd();
        waitFor(() -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertEquals(5, call("afterVideo").get("videoFlag").getAsInt());
    }

    @Test
    public void lateC2SInterstitialIsParkedAndServesTheNextRequest() throws Exception {
        TradPlusSdk.loadDelayMs = 5000;
        String zone = zone(AdsManager.ADZ_INTERSTITIAL, "pi", plat(284, "key,tpLate"), "");
        startApp(zone);
        waitFor(() -> loads("284") == 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        CachedTradplusAd parked = TradplusAdsCache.getTradplusAds("tpLate_pi_1");
        assertFalse(parked.isLoadAds());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(parked.isLoadAds());
        assertFalse(AdsManager.getInstance().isInterstitialReady());

        startApp(zone);
        waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        assertEquals(1, loads("284"));
        assertNull(TradplusAdsCache.getTradplusAds("tpLate_pi_1"));
        AdsManager.getInstance().showInterstitial();
        closeFullScreenAd();
        waitFor(() -> call("showInterstitialClose") != null);
    }

    @Test
    public void lateC2SVideoIsDroppedAfterItsDeadline() throws Exception {
        TradPlusSdk.loadDelayMs = 60000;
        String zone = zone(AdsManager.ADZ_VIDEO, "pv", plat(284, "key,tpGone"), "");
        startApp(zone);
        waitFor(() -> loads("284") == 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(TradplusAdsCache.getTradplusAds("tpGone_pv_4"));
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertNull(TradplusAdsCache.getTradplusAds("tpGone_pv_4"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(AdsManager.getInstance().isVideoReady());

        TradPlusSdk.loadDelayMs = 0;
        startApp(zone);
        waitFor(() -> AdsManager.getInstance().isVideoReady());
        waitFor(() -> loads("284") == 2);
        AdsManager.getInstance().showVideo(2);
        closeFullScreenAd();
        waitFor(() -> call("afterVideo") != null);
    }

    // ---- helpers

    private void startApp(String zones) throws Exception {
        post("{\"adzConfigs\":[" + zones + "]}");
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    private static String zone(int type, String code, String plats, String outPlats) {
        return "{\"adzId\":\"z" + code + "\",\"adzType\":" + type + ",\"adzCode\":\"" + code
                + "\",\"adPlatDistribConfigs\":[" + plats + "],\"outAdPlatDistribConfigs\":[" + outPlats + "]}";
    }

    private static String plat(int id, String ids) {
        return "{\"platId\":" + id + ",\"adIdVals\":\"" + ids + "\",\"price\":0.0005,\"priority\":1}";
    }

    private void post(String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + "/AdServer/config?appId=").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        conn.disconnect();
    }

    /**
     * The TradPlus loads the platform started: each reports its bid request to the ad server.
     */
    private static long loads(String platId) {
        return AdEndpoints.reports().stream()
                .filter(r -> "unionBidRequest".equals(r.get("event")) && platId.equals(r.get("platId"))).count();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(0, condition);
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
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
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

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
