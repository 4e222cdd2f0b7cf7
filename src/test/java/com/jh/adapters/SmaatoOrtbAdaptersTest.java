/*
 * Posts a bid to the backend's bid server, starts the app with one zone whose single platform
 * entry asks for it, and drives the show through AdsManager. Each test then waits for the server's
 * notices and checks the rendered view and the calls that reached the game. The banner test also
 * clicks its creative and follows the intent that the click opens. Each test posts its bid before
 * startApp.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.call;
import static com.jh.adapters.AdTestSupport.find;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.post;
import static com.jh.adapters.AdTestSupport.startApp;
import static com.jh.adapters.AdTestSupport.waitFor;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.adv.core.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.AdEndpoints;
import backend.BackendEach;
import engine.JsEngine;

/**
 * The Smaato S2S banner and the ORTB video and native banner bid at the backend's bid server,
 * load and show through AdsManager's controllers, and their trackers and notices reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmaatoOrtbAdaptersTest extends BackendEach {

    @Before
    public void setUp() throws Exception {
        // Clears the JS engine's state before each test so that game calls from an earlier test
        // don't carry over.
        JsEngine.clear();
    }


    @Test
    public void smaatoBannerShowsTheWonHtmlCreativeAndFiresItsTrackers() throws Exception {
        // The bid's placementId p9 is the second part of the platform's id string "a1,p9", and
        // mediaType 1 carries the HTML anchor as the creative.
        post(backend, "/AdServer/bids", "{\"placementId\":\"p9\",\"price\":0.7,\"bidMediaBean\":"
                + "{\"mediaType\":1,\"mediaContent\":\"<a href='https://shop.example/'>Buy</a>\"}}");
        Activity act = startApp(backend, zone("z", AdsManager.ADZ_BANNER, "c", plat(SmaatoS2sBannerAdapter.ADPLAT_S2S_ID, "a1,p9", 0.1), ""));
        AdsManager.getInstance().showBanner();
        // The single show must bring exactly one impression notice and one win notice to the
        // server.
        waitFor(() -> noticeCount("impression") == 1);
        waitFor(() -> noticeCount("win") == 1);
        // The creative is found by its type anywhere under the decor view, not by an id.
        WebView creative = (WebView) find(act.getWindow().getDecorView(), v -> v instanceof WebView);
        assertNotNull(creative);
        assertNotNull(call("onBannerShow"));

        // A link in the creative is a click: the landing page opens and the click tracker fires.
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "https://shop.example/");
        waitFor(() -> noticeCount("click") == 1);
        // getNextStartedActivity returns the intent that the click launched, and its data must be
        // the link itself.
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example/", opened.getDataString());
    }

    @Test
    public void ortbVideoPlaysTheWonVastAdAndRewards() throws Exception {
        // Quotes are written as \\\" so the Java string holds \" and the VAST stays valid inside
        // the JSON adm value.
        String vast = "<VAST version=\\\"3.0\\\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
                + "<MediaFile>https://cdn.example/v.mp4</MediaFile></MediaFiles></Linear></Creative>"
                + "</Creatives></InLine></Ad></VAST>";
        // Here the placementId is the platform's whole id string "a,v3", not just one part of it.
        post(backend, "/AdServer/bids", "{\"placementId\":\"a,v3\",\"price\":0.8,\"adm\":\"" + vast + "\"}");
        startApp(backend, zone("z", AdsManager.ADZ_VIDEO, "c", plat(OrtbS2SVideoAdapter.ADPLAT_S2S_ID, "a,v3", 0.1), ""));
        waitFor(() -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(4);
        waitFor(() -> noticeCount("display") == 1 && call("afterVideo") != null);
        // Result 0 on afterVideo and revenue 0.8 show that the won bid was played, since 0.8 is
        // the bid price and not the 0.1 on the platform entry.
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertEquals(0.8, call("adsShowValue").get("revenue").getAsDouble(), 0);
    }

    @Test
    public void ortbNativeBannerRendersTheWonNativeAdAndCountsItsDisplay() throws Exception {
        // The ad holds three assets, a title and two data items of types 2 and 12, and only the
        // title text is checked.
        String ad = "{\\\"native\\\":{\\\"assets\\\":[{\\\"title\\\":{\\\"text\\\":\\\"Dragon Quest\\\"}},"
                + "{\\\"data\\\":{\\\"type\\\":2,\\\"value\\\":\\\"Play now\\\"}},"
                + "{\\\"data\\\":{\\\"type\\\":12,\\\"value\\\":\\\"Install\\\"}}]}}";
        post(backend, "/AdServer/bids", "{\"placementId\":\"n1\",\"price\":0.6,\"adm\":\"" + ad + "\"}");
        Activity act = startApp(backend, zone("z", AdsManager.ADZ_BANNER, "c", plat(OrtbS2sNativeBannerAdapter.ADPLAT_S2S_ID, "n1", 0.1), ""));
        AdsManager.getInstance().showBanner();
        waitFor(() -> noticeCount("display") == 1);
        // The title must be drawn as a TextView whose text equals the title asset.
        View title = find(act.getWindow().getDecorView(),
                v -> v instanceof TextView && "Dragon Quest".contentEquals(((TextView) v).getText()));
        assertNotNull(title);
        assertNotNull(call("onBannerShow"));
    }

    // ---- helpers

    private static long noticeCount(String type) {
        // Counts server notices by type, and type.equals makes a notice without a type simply not
        // match.
        return AdEndpoints.notices().stream().filter(n -> type.equals(n.get("type"))).count();
    }
}
