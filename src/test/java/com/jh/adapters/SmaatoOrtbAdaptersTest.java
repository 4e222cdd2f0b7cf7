package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.adv.core.AdsManager;
import com.common.common.net.ServerHost;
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
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.AdEndpoints;
import backend.Backend;
import engine.JsEngine;

/**
 * The Smaato S2S banner and the ORTB video and native banner bid at the backend's bid server,
 * load and show through AdsManager's controllers, and their trackers and notices reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmaatoOrtbAdaptersTest {
    private Backend backend;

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
    public void smaatoBannerShowsTheWonHtmlCreativeAndFiresItsTrackers() throws Exception {
        post("/AdServer/bids", "{\"placementId\":\"p9\",\"price\":0.7,\"bidMediaBean\":"
                + "{\"mediaType\":1,\"mediaContent\":\"<a href='https://shop.example/'>Buy</a>\"}}");
        Activity act = startApp(zone(AdsManager.ADZ_BANNER, plat(SmaatoS2sBannerAdapter.ADPLAT_S2S_ID, "a1,p9")));
        AdsManager.getInstance().showBanner();
        waitFor(() -> noticeCount("impression") == 1);
        waitFor(() -> noticeCount("win") == 1);
        WebView creative = (WebView) find(act.getWindow().getDecorView(), v -> v instanceof WebView);
        assertNotNull(creative);
        assertTrue(JsEngine.received().stream().anyMatch(c -> c[0].equals("onBannerShow")));

        // A link in the creative is a click: the landing page opens and the click tracker fires.
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "https://shop.example/");
        waitFor(() -> noticeCount("click") == 1);
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example/", opened.getDataString());
    }

    @Test
    public void ortbVideoPlaysTheWonVastAdAndRewards() throws Exception {
        String vast = "<VAST version=\\\"3.0\\\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
                + "<MediaFile>https://cdn.example/v.mp4</MediaFile></MediaFiles></Linear></Creative>"
                + "</Creatives></InLine></Ad></VAST>";
        post("/AdServer/bids", "{\"placementId\":\"a,v3\",\"price\":0.8,\"adm\":\"" + vast + "\"}");
        startApp(zone(AdsManager.ADZ_VIDEO, plat(OrtbS2SVideoAdapter.ADPLAT_S2S_ID, "a,v3")));
        waitFor(() -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(4);
        waitFor(() -> noticeCount("display") == 1 && received("afterVideo") != null);
        assertTrue(received("afterVideo").contains("\"result\":0"));
        assertTrue(received("adsShowValue").contains("0.8"));
    }

    @Test
    public void ortbNativeBannerRendersTheWonNativeAdAndCountsItsDisplay() throws Exception {
        String ad = "{\\\"native\\\":{\\\"assets\\\":[{\\\"title\\\":{\\\"text\\\":\\\"Dragon Quest\\\"}},"
                + "{\\\"data\\\":{\\\"type\\\":2,\\\"value\\\":\\\"Play now\\\"}},"
                + "{\\\"data\\\":{\\\"type\\\":12,\\\"value\\\":\\\"Install\\\"}}]}}";
        post("/AdServer/bids", "{\"placementId\":\"n1\",\"price\":0.6,\"adm\":\"" + ad + "\"}");
        Activity act = startApp(zone(AdsManager.ADZ_BANNER, plat(OrtbS2sNativeBannerAdapter.ADPLAT_S2S_ID, "n1")));
        AdsManager.getInstance().showBanner();
        waitFor(() -> noticeCount("display") == 1);
        View title = find(act.getWindow().getDecorView(),
                v -> v instanceof TextView && "Dragon Quest".contentEquals(((TextView) v).getText()));
        assertNotNull(title);
        assertTrue(JsEngine.received().stream().anyMatch(c -> c[0].equals("onBannerShow")));
    }

    // ---- helpers

    private Activity startApp(String zone) throws Exception {
        post("/AdServer/config?appId=", "{\"adzConfigs\":[" + zone + "]}");
        return Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    private static String zone(int type, String plat) {
        return "{\"adzId\":\"z\",\"adzType\":" + type + ",\"adzCode\":\"c\",\"adPlatDistribConfigs\":[" + plat
                + "],\"outAdPlatDistribConfigs\":[]}";
    }

    private static String plat(int id, String ids) {
        return "{\"platId\":" + id + ",\"adIdVals\":\"" + ids + "\",\"price\":0.1,\"priority\":1}";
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

    private static long noticeCount(String type) {
        return AdEndpoints.notices().stream().filter(n -> type.equals(n.get("type"))).count();
    }

    /**
     * The params of the last call the JS side received under that name, or null.
     */
    private static String received(String method) {
        String found = null;
        for (String[] c : JsEngine.received()) {
            if (c[0].equals(method)) {
                found = c[1];
            }
        }
        return found;
    }

    private static View find(View view, Predicate<View> match) {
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
