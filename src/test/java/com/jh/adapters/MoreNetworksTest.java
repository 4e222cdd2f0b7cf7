/*
 * Starts the app with zones for InMobi, LINE, Meta, Bigo and Amazon platforms and checks shows,
 * clicks and revenue through the calls JsEngine records. Tests set prices ahead of the app start:
 * bids posted to /AdServer/bids, a published amazon_price_points config, or the static
 * BannerAdLoader.bidPrice. Taps go through the local tap helper, which polls the activity's view
 * tree for up to five seconds and clicks where a touch on that text would land. setUp clears the
 * call log before each test.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.call;
import static com.jh.adapters.AdTestSupport.calls;
import static com.jh.adapters.AdTestSupport.filled;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.post;
import static com.jh.adapters.AdTestSupport.publishAndStart;
import static com.jh.adapters.AdTestSupport.startApp;
import static com.jh.adapters.AdTestSupport.values;
import static com.jh.adapters.AdTestSupport.waitFor;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.adv.core.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendEach;
import engine.JsEngine;
import sg.bigo.ads.api.BannerAdLoader;

/**
 * The InMobi, LINE, Meta, Bigo and Amazon adapters load and show their formats through their
 * controllers in the running app. Networks whose first request only starts their SDK bid in a
 * later round.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreNetworksTest extends BackendEach {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        JsEngine.clear();
    }


    @Test
    public void inmobiInterstitialAndNativeShowWithTheirContent() throws Exception {
        // InMobi 850 is a bidder priced 0 in the interstitial zone; 106 sits in the native zone's
        // second list.
        activity = startApp(backend, zone(AdsManager.ADZ_INTERSTITIAL, plat(850, "acct,123", 0), "")
                + "," + zone(AdsManager.ADZ_NATIVE, "", plat(106, "acct,456", 0.001)));
        // The first round starts the SDK; a later round bids.
        waitFor(300, () -> AdsManager.getInstance().isInterstitialReady());
        AdsManager.getInstance().showInterstitial();
        assertTrue(tap("Close"));
        waitFor(50, () -> call("showInterstitialClose") != null);
        // 0.002 is compared with a small tolerance, since the revenue is a floating-point value.
        assertEquals(0.002, call("adsShowValue").get("revenue").getAsDouble(), 1e-9);
        waitFor(50, () -> {
            // Asked again on each poll, since the native ad may not be ready when first asked.
            AdsManager.getInstance().showNative();
            return call("onFeedAdShow") != null;
        });
        assertTrue(tap("InMobi native 456"));
        waitFor(50, () -> call("adsClickCallback") != null);
        assertEquals(AdsManager.ADZ_NATIVE, call("adsClickCallback").get("adzType").getAsInt());
    }

    @Test
    public void lineAndAmazonInterstitialsShowByPrice() throws Exception {
        // Publishes Amazon's price point pp1 at 5.0 and starts the app with that config.
        publishAndStart(backend, "amazon_price_points", "{\"pp1\":5.0}");
        activity = startApp(backend, zone(AdsManager.ADZ_INTERSTITIAL, plat(872, "apskey,slot-a", 0), plat(141, "lineapp,slot-l", 0.001)));
        waitFor(50, () -> filled("872") && filled("141"));
        // Amazon's ad, the higher priced, shows first; the second show gets LINE's.
        AdsManager.getInstance().showInterstitial();
        assertTrue(tap("Amazon ad"));
        assertTrue(tap("Close"));
        AdsManager.getInstance().showInterstitial();
        assertTrue(tap("LINE ad slot-l"));
        assertTrue(tap("Close"));
        waitFor(50, () -> calls("showInterstitialClose").size() == 2);
        // values lists revenues in call order: the 5.0 price point reaches the game as 0.005, then
        // LINE's 0.001.
        assertEquals("[0.005, 0.001]", values("adsShowValue", "revenue"));
        assertEquals(2, calls("adsClickCallback").size());
    }

    @Test
    public void metaBannerAndRewardedVideoShowTheServersBids() throws Exception {
        // Each placementId equals the first field of that platform's adIdVals, so each bid matches
        // its zone.
        post(backend, "/AdServer/bids", "{\"placementId\":\"123_789\",\"price\":0.003,\"payLoad\":\"fb-banner\"}");
        post(backend, "/AdServer/bids", "{\"placementId\":\"123_456\",\"price\":0.004,\"payLoad\":\"fb-video\"}");
        activity = startApp(backend, zone(AdsManager.ADZ_BANNER, plat(854, "123_789,x", 0), "")
                + "," + zone(AdsManager.ADZ_VIDEO, plat(737, "123_456,x", 0), ""));
        AdsManager.getInstance().showBanner();
        waitFor(50, () -> call("onBannerShow") != null);
        assertEquals(0.003, call("adsShowValue").get("revenue").getAsDouble(), 0);
        // Play now is the banner's call-to-action button; its click is checked at the end.
        assertTrue(tap("Play now"));
        waitFor(300, () -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(2);
        assertTrue(tap("Close"));
        waitFor(50, () -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        // The list also holds the banner's 0.003, so only containment of 0.004 is checked.
        assertTrue(values("adsShowValue", "revenue").contains("0.004"));
        assertEquals(AdsManager.ADZ_BANNER, call("adsClickCallback").get("adzType").getAsInt());
    }

    @Test
    public void bigoStartsWithTheAppAndItsBidBannerShowsAtItsPrice() throws Exception {
        // A static price set before the app starts; the banner below reports it as revenue 0.003.
        BannerAdLoader.bidPrice = 3.0;
        activity = startApp(backend, zone(AdsManager.ADZ_BANNER, plat(224, "bigoapp,slot-b", 0), ""));
        // Bigo's SDK is expected to be initialised from app start, before any banner is asked for.
        waitFor(50, () -> BigoSdkManager.getInstance().isInit());
        AdsManager.getInstance().showBanner();
        waitFor(50, () -> call("onBannerShow") != null);
        assertEquals(0.003, call("adsShowValue").get("revenue").getAsDouble(), 1e-9);
        assertTrue(tap("Bigo banner slot-b"));
        waitFor(50, () -> call("adsClickCallback") != null);
    }

    // ---- helpers

    /**
     * Taps the last view on screen showing the text, where a touch would land: on it or on the
     * nearest of its parents that takes clicks. False when there is none.
     */
    private boolean tap(String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // Five seconds is the most it waits for the text to appear.
        long deadline = System.currentTimeMillis() + 5000;
        while (found.isEmpty() && System.currentTimeMillis() < deadline) {
            // Idles the main looper 50 ms per pass, so posted work such as a show or layout runs
            // before the view tree is searched.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // findViewsWithText adds views whose text contains the string, ignoring case.
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        if (found.isEmpty()) {
            return false;
        }
        View view = found.get(found.size() - 1);
        // Climbs to the nearest parent with a click listener, stopping at the root if none has
        // one.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // Clicks even when no view in the chain had a listener, so true means only that the text
        // was found.
        view.performClick();
        return true;
    }
}
